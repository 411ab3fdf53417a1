/*
 * Checks the string that SignatureChecker.checkSignature returns in two cases: the plain
 * Robolectric application, and a wrapper context whose package manager is a Mockito mock returning
 * package info with one foreign signature.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void signatureIsTrueWhenThePackageIsAbsentAndFalseWhenItDiffers() throws Exception {
		// With Robolectric's own package manager the expected answer is "true", which the test
		// name ties to the package being absent.
		assertEquals("true", SignatureChecker.checkSignature(RuntimeEnvironment.getApplication()));

		final PackageManager packages = mock(PackageManager.class);
		PackageInfo other = new PackageInfo();
		other.signatures = new Signature[] { new Signature("abcd") };
		// Any package name and any flags get the same info, so the lookup's arguments make no
		// difference to the result.
		when(packages.getPackageInfo(anyString(), anyInt())).thenReturn(other);
		assertEquals("false", SignatureChecker.checkSignature(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public PackageManager getPackageManager() {
				return packages;
			}
		}));
	}
}
