/*
 * captureOut replaces System.out with an in-memory stream while a callback runs, then puts the
 * original back. runJava builds a command from the running JVM's java binary, the given JVM
 * arguments and the current class path. It starts that command in workDir, drains its merged
 * output and then waits for the exit code. read and write move UTF-8 text between strings and
 * files.
 */
package com.hp.ov.activator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What several tests share: standard output captured, and a program run in a JVM of its own. */
public final class TestSupport {

	public interface Action {
		void run() throws Exception;
	}

	public static String captureOut(Action action) throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as it happens.
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			// The restore happens in finally, so an action that throws does not leave System.out
			// redirected for the tests that follow.
			System.setOut(saved);
		}
		return buffer.toString();
	}

	/** Output and exit code of a program run on the test class path. */
	public static class Run {
		public final String out;
		public final int exitCode;

		Run(String out, int exitCode) {
			this.out = out;
			this.exitCode = exitCode;
		}
	}

	public static Run runJava(File workDir, List<String> jvmArgs, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(jvmArgs);
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout leaves a single pipe to drain, and the output keeps both
		// streams in order.
		Process process = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, since a child writing to a full pipe could
		// otherwise block and never exit.
		byte[] out = readAll(process);
		return new Run(new String(out, StandardCharsets.UTF_8), process.waitFor());
	}

	private static byte[] readAll(Process process) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The loop stops when read returns -1 at the end of the stream.
		while ((n = process.getInputStream().read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static File write(File file, String text) throws Exception {
		// Missing parent directories are created, so callers can write nested paths such as
		// "dc_tasks/t.xml" directly under a temporary folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
