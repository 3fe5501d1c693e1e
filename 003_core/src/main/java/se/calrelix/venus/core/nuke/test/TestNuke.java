/*
 * A Nuke that always asks to deliver, prints a fixed line when delivered, and always reports
 * DELIVERING.
 */
package se.calrelix.venus.core.nuke.test;

import se.calrelix.venus.core.nuke.Nuke;

public class TestNuke implements Nuke {
	@Override
	public Boolean shouldDeliver() {
		return true;		
	}
	
	@Override
	public void deliverPayload() {
		System.out.println("Skickar testnuke");		
	}

	@Override
	public Status getStatus() {
		return Status.DELIVERING;
	}
}
