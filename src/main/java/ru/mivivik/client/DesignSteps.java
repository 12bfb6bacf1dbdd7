/*
 * Holds one scenario's documentation: project, scenario name, id and an ordered list of steps, for
 * Java serialization and for JAXB under a DesignSteps root. New steps go at the end, and the
 * amending methods touch only the last step, so a step is added before its text or result is
 * extended.
 */
package ru.mivivik.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DesignSteps")
public class DesignSteps implements Serializable {
	
	@XmlElement(name="project")
	private String project;
	@XmlElement(name="scenario")
	private String scenario;

	@XmlElement(name="id")
	private String id;
	
	@XmlElement(name="TestStep")
	private List<TestStep> testSteps;
	
	/**
	 * No-argument constructor for JAXB; every field, the step list included, stays null until
	 * unmarshalling sets it.
	 */
	public DesignSteps() {
	}

	public DesignSteps(String scenario, String id, String project) {
		this.scenario  = scenario;
		this.project = project;
		this.id = id;
		this.testSteps = new ArrayList<TestStep>();
	}

	public void addStepDesc(String desc){
		TestStep step = new TestStep(desc);
		this.testSteps.add(step);
	}

	public void addStepDescScrShot(String desc, String screenShotSource){
		TestStep step = new TestStep(desc);
		step.setScreenshotDo(screenShotSource);
		this.testSteps.add(step);
	}

	public void addLastTestStepDesc(String addStr){
		if (testSteps.size() == 0 )
			throw new RuntimeException("empty list");
		
		TestStep lastStep = testSteps.get(testSteps.size() - 1); 
		// The <BR> starts the appended text on a new line in the HTML page; an empty list throws
		// instead.
		lastStep.setDescDo(lastStep.getDesc() + "\n<BR>" + addStr);
	}

	public void addExpectedToLastSteps(String expected){
		if (testSteps.size() == 0 ){
			// Unlike description edits, a result with no steps yet gets an empty step to attach
			// to.
			this.addStepDesc("");
		}
		TestStep lastStep = testSteps.get(testSteps.size() - 1); 
		// A newline precedes even the first result, e.g. "" and "ok" give "\nok".
		lastStep.setResultDo(lastStep.getResult() + "\n" + expected );
	}
	
	public void nullScreenShots(){
		for (TestStep testStep : testSteps) {
			testStep.setScreenshotDo("");
		}
	}
	

	public int getCheckSum(){
		int sum = 0;
		for (TestStep step : testSteps) {
			// Adds description and result lengths, e.g. steps ("ab","c") and ("d","") give 4;
			// screenshots are not counted.
			sum+= step.getDesc().length() + step.getResult().length();
		}
		return sum;
	}
	
	public String getScenario() {
		return scenario;
	}

	public String getId() {
		return id;
	}

	public List<TestStep> getTestSteps() {
		return testSteps;
	}

	public String getProject() {
		return project;
	}
}
