/*
 * Tests TRIGGER by capturing standard output into a buffer before each test, restoring it
 * afterwards, and checking the printed text. One test starts TRIGGER in a separate JVM with two
 * arguments and expects a refusal message. The others run it in-process: one builds a temporary
 * pom.xml with Maven, and one fakes a Windows os.name to check the batch command.
 */
package com.elvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TRIGGERTest {
	private final PrintStream original = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void capture(){
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore(){
		System.setOut(original);
	}

	@Test
	public void fewerThanThreeArgumentsIsRefused() throws Exception{
		// The child JVM prints to its own stdout, read through getInputStream rather than the
		// captured buffer, and "target/classes" resolves against the inherited working directory.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "com.elvovan.TRIGGER", "a", "b").start();
		assertEquals("Incorrect parameters for JARS.\n", new String(p.getInputStream().readAllBytes()));
	}

	@Test
	public void triggerRunsMavenWithPropertiesAndProfile() throws Exception{
		Path target = folder.getRoot().toPath();
		Files.writeString(target.resolve("pom.xml"), "<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId>"
				+ "<artifactId>t</artifactId><version>1</version><packaging>pom</packaging><name>t-${greeting}</name></project>");
		// "####" separates the greeting=hello property from the -Pdev profile flag, as the
		// expected command shows.
		new TRIGGER("{greeting=hello####-Pdev}", "./", target.toString()).run();
		String printed = out.toString();
		assertTrue(printed, printed.contains("MAVEN COMMAND -- mvn clean install -Dgreeting=hello -Pdev\n"));
		// The name t-${greeting} becomes t-hello only if the -D property reaches Maven.
		assertTrue(printed, printed.contains("Building t-hello"));
		assertTrue(printed, printed.contains("BUILD SUCCESS"));
		assertTrue(printed, printed.contains("Process Completed!!"));
	}

	@Test
	public void onWindowsTheBatchFileIsStartedFromTheCommandFolder(){
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try{
			new TRIGGER("{a=b}", "C:\\tools\\", "C:\\project").run();
		}finally{
			// Restoring in finally keeps a failed run from leaving later tests with a Windows
			// os.name.
			System.setProperty("os.name", os);
		}
		assertTrue(out.toString(), out.toString().contains("COMMAND -- cmd /c start C:\\tools\\command.bat \"C:\\project\" \"mvn clean install -Da=b\""));
	}
}
