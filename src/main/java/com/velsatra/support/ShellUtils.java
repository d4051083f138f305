package com.velsatra.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 通过系统shell执行命令
 */
public class ShellUtils {
    public static final String TAG = "ShellUtils";
    public static final String COMMAND_SH = "sh";
    public static final String COMMAND_SU = "su";
    /** Android工具目录；不存在时(非设备环境)由shell从PATH中查找同名工具 */
    public static final String SYSTEM_BIN = "/system/bin/";

    /**
     * 执行一条shell命令，等待其结束
     * @param command 命令，如 "exec /system/bin/cp -rf a b"
     * @param isRoot 是否以su执行
     * @return result为shell退出码，启动或等待失败时为-1
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        Process process = null;
        int result = -1;
        try {
            if (!new File(SYSTEM_BIN).isDirectory()) {
                command = command.replace(SYSTEM_BIN, "");
            }
            ProcessBuilder builder = new ProcessBuilder(isRoot ? COMMAND_SU : COMMAND_SH, "-c", command);
            builder.redirectErrorStream(true);
            process = builder.start();
            // The output is drained so the command cannot block on a full pipe.
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            result = process.waitFor();
            if (result != 0) {
                LogUtil.e(TAG, "execCommand result:" + result + " command:" + command + " output:" + output);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result);
    }

    /** 把缓存写入存储 */
    public static void sync() {
        execCommand("exec " + SYSTEM_BIN + "sync", false);
    }

    /** 设置文件权限 */
    public static void chmodFileLimit(String filePath) {
        execCommand("exec " + SYSTEM_BIN + "chmod 755 " + filePath, false);
    }

    /** 递归设置目录权限 */
    public static void chmodDirLimits(String dirPath) {
        execCommand("exec " + SYSTEM_BIN + "chmod -R 777 " + dirPath, false);
    }

    /**
     * 命令执行结果
     */
    public static class CommandResult {
        /** shell退出码，>= 0 表示命令已执行 */
        public int result;

        public CommandResult(int result) {
            this.result = result;
        }
    }
}
