/*
 * Prints, when switched on, a timestamped line to standard output naming the current thread and
 * the class and method that called log. It starts off, and the static flag set by setActive
 * applies to all callers.
 */
package se.calrelix.venus.core.service;

import java.io.PrintStream;
import java.util.Date;

public class ServiceLogger {

	private static boolean active = false;
	private static PrintStream logStream = System.out;
	
	public static void setActive(boolean active) {
		ServiceLogger.active = active;
	}

	public static void log() {
		if(! active) return;
		
		StackTraceElement[] callstack = Thread.currentThread().getStackTrace();
		
		// lets take entry 2, since 1 is containing this method
		StackTraceElement stelem = callstack[2];  
		
		String trace = stelem.getClassName() + "." + stelem.getMethodName();
		logStream.println("### " + new Date() + " (" + Thread.currentThread().getName() +  ") --> " + trace);
	}
	
	
}
