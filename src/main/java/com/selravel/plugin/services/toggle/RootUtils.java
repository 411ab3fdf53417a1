/*
 * Runs commands in an su shell and reads its output to decide whether root is granted. Each method
 * writes commands to the shell's input and ends with exit, then scans every output line for uid=0.
 * Any exception leaves the result false.
 */
package com.selravel.plugin.services.toggle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class RootUtils {
	
	public static boolean isRootAvailable() {
		Process process = null;
		DataOutputStream os = null;
		BufferedReader reader = null;
		boolean rootflag  = false, settingsFlag = false;
		try { 
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream()); 
			// id prints uid=0 only when the shell runs as root, and listing /system/bin shows
			// whether a settings binary is present.
			os.writeBytes("id\n");
			os.writeBytes("cd /system/bin\n");
			os.writeBytes("ls\n");
			// exit ends the shell, so readLine reaches end of stream instead of blocking.
			os.writeBytes("exit\n");
			os.flush(); 
			reader = new BufferedReader(new InputStreamReader(process.getInputStream())); 
			String line;
			while ((line = reader.readLine()) != null) {
				Logger.log("LINE:" + line);
				if(line.contains("uid=0")) {
					Logger.log("root is true");
					rootflag = true;
				}
				if(line.contains("settings")) {
					Logger.log("settings is true");
					settingsFlag = true;
				}
			} 
			os.close(); 
			reader.close(); 
			process.destroy();
		} catch (Exception e) { 
			e.printStackTrace();
		}
		// Both markers are needed; for example, root without settings in the listing gives false.
		return rootflag && settingsFlag;
		
	}
	
	public static boolean checkRootCommand(String cmd) {

		Process process = null;
		DataOutputStream os = null;
		BufferedReader reader = null;
		boolean rootflag = false;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("id\n");
			// cmd is written as given, and the result shows only whether id reported root, not
			// whether cmd succeeded.
			os.writeBytes(cmd + "\n");
			
			os.writeBytes("exit\n");
			os.flush();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				Logger.log("LINE:" + line);
				if (line.contains("uid=0")) {
					Logger.log("root is true");
					rootflag = true;
				}
			}
			os.close();
			reader.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootflag;

	}
	
	public static void grantPermission(String packageName) {
		// the name goes into a root shell, so only plain package names are accepted
		if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
			return;
		}
		checkRootCommand("pm grant "+ packageName + " android.permission.WRITE_SECURE_SETTINGS");
	}
	

}
