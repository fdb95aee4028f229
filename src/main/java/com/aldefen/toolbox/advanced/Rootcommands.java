/*
 * Runs a shell script as root by starting su, writing the script to its stdin and ending it with
 * exit.
 */
package com.aldefen.toolbox.advanced;

import android.util.Log;

import java.io.DataOutputStream;

public class Rootcommands {
	public static boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			// True means only that su ran; its exit status is not read.
			process.waitFor();
		} catch (Exception e) {
			Log.d("*** DEBUG ***", "Unexpected error: " + e.getMessage());
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}
}
