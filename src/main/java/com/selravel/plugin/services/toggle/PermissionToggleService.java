/*
 * Adds nothing; it runs ToggleService's behaviour under a separate service class.
 */
package com.selravel.plugin.services.toggle;

public class PermissionToggleService extends ToggleService {

}
