package com.selravel.plugin.services.toggle;

/**
 * Binder base of the service's control interface; asInterface comes from the generated stub.
 */
public abstract class RemoteToggleControlStub extends RemoteToggleControl.Stub {

}
