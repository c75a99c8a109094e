/*
 * Runs shell commands, either directly with Runtime.exec or by writing them to the standard input
 * of an "su" process, and returns an exit code, the collected standard output, or nothing. Each
 * exec variant writes "exit\n" to the process input, waits for the process, and then in finally
 * closes its streams and destroys the process whatever happened. The one-argument overloads
 * delegate with isRoot false, and isRootAble probes root by running "echo test" under su. The
 * chmod helpers use ProcessBuilder, sleep 66 ms and never read chmod's exit status, so their
 * success means only that the process started.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class CmdUtil {
    public static final String TAG = "CmdUtil";

    public CmdUtil() {
    }

    /**
     * For a directory the path is replaced by the last entry in listing order ending in ".zip" or
     * ".mp4". For example, a listing of a.zip then b.mp4 runs chmod on b.mp4. A directory with
     * neither suffix keeps its own path. Returns 0 when chmod was launched and -1 otherwise.
     */
    public static int chmod777(String filePath) {
        final File file = new File(filePath);
        int ret = -1;
        if(file.isDirectory()) {
            // An empty directory, or one whose listing returns null, gives -1 without starting
            // chmod.
            if(file.listFiles() == null || file.listFiles().length < 1) {
                LauncherLog.eLog("CmdUtil", "755 data/local data is null return");
                return ret;
            }

            File[] files = file.listFiles();
            int length = files.length;

            // the last .zip or .mp4 entry in the directory becomes the target
            for(int i = 0; i < length; ++i) {
                File f = files[i];
                if(f.getName().endsWith(".zip") || f.getName().endsWith(".mp4")) {
                    filePath = f.getAbsolutePath();
                }
            }
        }

        LauncherLog.log(2, "CmdUtil", "755 filePath=" + filePath);
        String[] tmpCmd = new String[]{"chmod", "755", filePath};
        ProcessBuilder builder = new ProcessBuilder(tmpCmd);

        try {
            builder.start();
            // The pause gives chmod time to run before returning, because the process is not
            // waited on.
            Thread.sleep(66L);
            ret = 0;
        } catch (Exception e) {
            ret = -1;
            LauncherLog.eLog("CmdUtil", "chmod 755 fail");
        }


        return ret;
    }

    public static int exeCmd(String command) {
        return exeCmd(command, false);
    }

    public static String exeCmdForResult(String command) {
        return exeCmdForResult(command, false);
    }

    public static void exeMultiCmds(String[] multiCommand) {
        exeMultiCmds(multiCommand, false);
    }

    /**
     * True only when su runs "echo test" and exits with 0. A failed exec leaves exeCmd at -1,
     * which gives false.
     */
    public static boolean isRootAble() {
        return exeCmd("echo test", true) == 0;
    }

    /**
     * Applies 755 recursively to the whole tree, with the same launch-only meaning of success as
     * chmod777.
     */
    public static boolean chmod777R(String filePath) {
        String[] tmpCmd = new String[]{"chmod", "-R", "755", filePath};
        ProcessBuilder builder = new ProcessBuilder(tmpCmd);

        try {
            builder.start();
            Thread.sleep(66L);
            return true;
        } catch (Exception e) {
            LauncherLog.eLog("CmdUtil", "chmod 755 fail");
            return false;
        }
    }

    /**
     * Returns the process exit value. It returns -1 for a null or empty command, or when an
     * IOException or InterruptedException is caught. In root mode the command travels as a line on
     * su's input. Otherwise it is executed itself and still receives "exit\n" on its input.
     */
    public static int exeCmd(String command, boolean isRoot) {
        int result = -1;
        if(command == null || command.length() == 0) {
            return result;
        }

        Process process = null;
        DataOutputStream dos = null;

        try {
            if(!isRoot) {
                process = Runtime.getRuntime().exec(command);
                dos = new DataOutputStream(process.getOutputStream());
            } else {
                process = Runtime.getRuntime().exec("su");
                dos = new DataOutputStream(process.getOutputStream());
                dos.writeBytes(command + "\n");
            }

            // An su shell keeps reading its input, so this line ends it after the command and lets
            // waitFor return.
            dos.writeBytes("exit\n");

            try {
                dos.flush();
            } catch (Exception e) {
                LauncherLog.eLog("CmdUtil", "Exception , exeCmd()", e);
            }

            // waitFor blocks until the process ends, so the exitValue read on the next line is
            // available and does not throw.
            LauncherLog.log(2, "CmdUtil", "0 is success ,process.waitFor()=" + process.waitFor());
            result = process.exitValue();
        } catch (IOException e) {
            LauncherLog.eLog("CmdUtil", "IOException , exeCmd()", e);
        } catch (InterruptedException e) {
            LauncherLog.eLog("CmdUtil", "InterruptedException , exeCmd()", e);
        } finally {
            if(dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LauncherLog.eLog("CmdUtil", "IOException , exeCmd()", e);
                }
            }

            // Cleanup runs on success and on failure alike, so no process or stream outlives the
            // call.
            if(process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    LauncherLog.eLog("CmdUtil", "Exception , exeCmd()", e);
                }
            }
        }

        return result;
    }

    /**
     * Returns standard output as lines each ended with "\n". For example, output "a" and "b" gives
     * "a\nb\n". No output gives "", and a caught IOException or InterruptedException gives null.
     * Standard error is not collected.
     */
    public static String exeCmdForResult(String command, boolean isRoot) {
        Process process = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;
        String result = null;

        try {
            if(isRoot) {
                process = Runtime.getRuntime().exec("su");
                dos = new DataOutputStream(process.getOutputStream());
                dis = new DataInputStream(process.getInputStream());
                dos.writeBytes(command + "\n");
                dos.flush();
            } else {
                process = Runtime.getRuntime().exec(command);
                dos = new DataOutputStream(process.getOutputStream());
                dis = new DataInputStream(process.getInputStream());
            }

            dos.writeBytes("exit\n");
            dos.flush();
            StringBuffer buffer = new StringBuffer();

            String line;
            // Output is read to end of stream before waitFor, so the pipe is drained while the
            // process runs. readLine strips line terminators, which are re-added one per line.
            while((line = dis.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }

            process.waitFor();
            result = buffer.toString();
        } catch (IOException e) {
            LauncherLog.eLog("CmdUtil", "IOException , exeCmdForResult()", e);
        } catch (InterruptedException e) {
            LauncherLog.eLog("CmdUtil", "InterruptedException , exeCmdForResult()", e);
        } finally {
            if(dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LauncherLog.eLog("CmdUtil", "IOException , exeCmdForResult()", e);
                }
            }

            if(dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    LauncherLog.eLog("CmdUtil", "IOException , exeCmdForResult()", e);
                }
            }

            if(process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    LauncherLog.eLog("CmdUtil", "Exception , exeCmdForResult()", e);
                }
            }

        }

        return result;
    }

    /**
     * Sends every command, in array order, as one line to a single shell process, then "exit", and
     * waits for the process. Nothing is returned, and failures are only logged. A null or empty
     * array returns at once.
     */
    public static void exeMultiCmds(String[] multiCommand, boolean isRoot) {
        if(multiCommand == null || multiCommand.length == 0) {
            return;
        }

        Process process = null;
        DataOutputStream dos = null;

        try {
            process = Runtime.getRuntime().exec(isRoot?"su":"");
            dos = new DataOutputStream(process.getOutputStream());

            for(int i = 0; i < multiCommand.length; ++i) {
                dos.writeBytes(multiCommand[i] + "\n");
                // Flushing after each line hands every command to the shell as soon as it is
                // written.
                dos.flush();
            }

            dos.writeBytes("exit\n");
            dos.flush();
            process.waitFor();
        } catch (IOException e) {
            LauncherLog.eLog("CmdUtil", "IOException , exeMultiCmds()", e);
        } catch (InterruptedException e) {
            LauncherLog.eLog("CmdUtil", "InterruptedException , exeMultiCmds()", e);
        } finally {
            if(dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LauncherLog.eLog("CmdUtil", "IOException , exeMultiCmds()", e);
                }
            }

            if(process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    LauncherLog.eLog("CmdUtil", "Exception , exeMultiCmds()", e);
                }
            }
        }
    }
}
