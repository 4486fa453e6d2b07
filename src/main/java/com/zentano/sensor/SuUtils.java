/*
 * Runs shell commands and returns their standard output as one string with line breaks removed.
 * execCmd runs the command directly as a process, while runCommand starts su and writes the
 * command, followed by exit, to its standard input. Both print any exception and return whatever
 * output was gathered so far instead of throwing.
 */
package com.zentano.sensor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @Descrition: 执行linux命令
 */

public class SuUtils {

    private static final String TAG = SuUtils.class.getSimpleName();

    public static String execCmd(String cmd) {

        Log.i(TAG, "execCmd:cmd " + cmd);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // exec with a single string splits it on whitespace and uses no shell, so pipes or
            // redirection in cmd are passed on as plain arguments.
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;


            // Reading to end of stream blocks until the process closes its output.
            while ((line = in.readLine()) != null) {
                stringBuffer.append(line);
            }
            process.getOutputStream().flush();
            in.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "execCmd:stringBuffer.toString() " + stringBuffer.toString());
        return stringBuffer.toString();
    }


    public static String runCommand(String cmd) {
        Process process = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        String result = "";
        try {
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            dis = new DataInputStream(process.getInputStream());
            // Sending exit after the command makes su finish and close its output, which ends the
            // read loop below.
            dos.writeBytes(cmd + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
            String line = null;
            while ((line = dis.readLine()) != null) {
                result += line;
            }
            // Waits for su to exit. The finally block then closes both streams and destroys the
            // process on every path.
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (null != dos) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
        return result;
    }


}
