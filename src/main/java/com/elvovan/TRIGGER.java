/*
 * Builds a Maven "mvn clean install" command from a brace-wrapped, "##"-separated argument string
 * and runs it through a helper script on its own thread. main takes a POM path, a script directory
 * prefix, then one or more argument strings, and starts one thread per argument. On Windows the
 * batch script opens in a new console without waiting; elsewhere the shell script's merged output
 * is echoed and awaited.
 */
package com.elvovan;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TRIGGER extends Thread{
	private String argumentForMaven;
	private String targetForCommandExecutible;
	private String targetForPOMFile;
	private String OS_NAME;
	
	
	/**
	 * targetCommand is joined directly to the script name, so it must end with its own path
	 * separator.
	 */
	public TRIGGER(String argument, String targetCommand, String targetPOM){
		argumentForMaven = argument;
		targetForCommandExecutible = targetCommand;
		targetForPOMFile = targetPOM;
		OS_NAME = System.getProperty("os.name");
	}
	public void run(){
		try{
			String argument = argumentForMaven;
			argument = argument.replace("{", "");
			argument = argument.replace("}", "");
			// Example: "{skipTests=true##-Pprod}" becomes "skipTests=true##-Pprod", yielding "mvn
			// clean install -DskipTests=true -Pprod".
			String[] keyvalues = argument.split("##");
			String mavenCommand = "mvn clean install";
			
			for (String keyvalue: keyvalues){
				keyvalue = keyvalue.trim();
				if(!keyvalue.isEmpty()){
					// profile switches are passed as-is, everything else becomes a -D property
					if(keyvalue.startsWith("-P")){
						mavenCommand += " " + keyvalue ;
					}else{
						mavenCommand += " -D"  + keyvalue ;
					}
				}
			}
			System.out.println("MAVEN COMMAND -- "+mavenCommand);
			// Matches any OS name containing "window", ignoring case.
			if(OS_NAME.toLowerCase().contains("window")){
				String cmd = "cmd /c start " + targetForCommandExecutible + "command.bat \""+ targetForPOMFile +"\" \"" + mavenCommand + "\"";
				System.out.println("COMMAND -- "+cmd);
				Runtime.getRuntime().exec(cmd);
			}else{
				try {
				    ProcessBuilder pb = new ProcessBuilder( targetForCommandExecutible +"command.sh", targetForPOMFile, mavenCommand );
				    // Merging stderr into stdout lets the single read loop drain both streams.
				    pb.redirectErrorStream(true);
				    Process p = pb.start();
				    BufferedReader br = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
				    String line;
				    while ((line = br.readLine()) != null) {
				        System.out.println(line);
				    }
				    br.close();
				    p.waitFor();
				    System.out.println("Process Completed!!");
				} catch(Exception e) {
				    System.out.println("Error exec -- " + e.getMessage());
				}
			}
			System.out.println("Waiting for next trigger.......");
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	public static void main(String[] args) throws Exception{
		try{
			if(args.length < 3){
				throw new Exception("Incorrect parameters for JARS.");
			}
			String target_pom = args[0].trim();
			String target_command = args[1].trim();
			
			for(int i=2; i < args.length ; i++){
				// The sleep comes before every start, including the first, so builds begin 15, 30,
				// 45 seconds after launch.
				Thread.sleep( 15 * 1000 );
				new TRIGGER(args[i], target_command, target_pom).start();
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
			System.exit(1);
		}
		
	}
}
