/*
 * Static facade that keeps one DesignSteps document per thread and lets test code build it step by
 * step. A thread calls initScenarioProject first; the add methods then append or amend steps in
 * that thread's document, and getDesignSteps throws if none is registered. saveHTML serializes the
 * document and writes its HTML pages, then stores null for the thread, so postResultToServer,
 * which sends the document as XML to serverURL, has to run before it. DocServiceFolder is shared
 * with the serializer and the HTML converter, which build their paths from it.
 */
package ru.mivivik.client;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class QALog {
	
	protected static final Logger log = LogManager.getLogger(QALog.class);
	/**
	 * DesignStepsSerializer and DesignStepsHtmlConverter append a separator, the project and the
	 * scenario file name to this folder.
	 */
	protected static String DocServiceFolder = "c:/projects/kerala/testdesc/";
	protected static String serverURL = "";
	
	/**
	 * One open document per thread; synchronized, as threads register at once.
	 */
	private static Map<Thread, DesignSteps> stepsMap = Collections.synchronizedMap(new HashMap<Thread, DesignSteps> ());

	public static void configureServerURL(String url){
		QALog.serverURL = url;
	}
	
	public static void initScenarioProject(String scenario, String id, String project){
		QALog.log.info("Initialized DocService on scenario " + scenario);
		Thread thread = Thread.currentThread();
		// The project is lowercased, so folder names under DocServiceFolder are lowercase whatever
		// the caller passes.
		DesignSteps designSteps = new DesignSteps(scenario, id, project.toLowerCase());
		// Calling again on the same thread replaces its document and drops any unsaved steps.
		stepsMap.put(thread, designSteps);
	}
	
	public static DesignSteps getDesignSteps(){
		Thread thread = Thread.currentThread();
		DesignSteps designSteps = stepsMap.get(thread);
		
		// Also reached after saveHTML, which stores null for the thread.
		if (designSteps == null ){
			throw new RuntimeException("Scenario Document is not initialized for thread " + thread.getName());
		}
		
		return designSteps;
	}
	
	public static void addNewTestStep(String desc){
		QALog.log.info( desc);
		DesignSteps designSteps = QALog.getDesignSteps();
		designSteps.addStepDesc(desc);
	}

	public static void addNewTestStep(String desc, IDocScreenShot scrshot){
		QALog.log.info( desc);
		DesignSteps designSteps = QALog.getDesignSteps();
		// The screenshot is taken before the step is added, and its source is stored with that new
		// step.
		scrshot.takeScreenShot();
		designSteps.addStepDescScrShot(desc, scrshot.getScreenShotSource());
	}

	public static void addLastTestStepDesc(String desc){
		DesignSteps designSteps = QALog.getDesignSteps();
		designSteps.addLastTestStepDesc(desc);
	}
	
	public static void addLastStepResult(String result ){
		DesignSteps designSteps = QALog.getDesignSteps();
		// Unlike addLastTestStepDesc, this works with no steps yet, since DesignSteps then adds an
		// empty step.
		designSteps.addExpectedToLastSteps(result);
	}
	
	
	public static void  postResultToServer() {
		try {
			log.info("Post design steps!");
			// After saveHTML this throws, and the exception is only logged, so nothing is sent.
			DesignSteps designSteps = QALog.getDesignSteps();
			PostDesignSteps post = new PostDesignSteps(serverURL);
			post.send(designSteps);
		} catch (Exception e) {
			log.error(e,e);
		}
	}

	public static void saveHTML(){
		try {
			// Serialization runs first because it creates the project folder that the converter
			// writes into; its own errors are logged inside DesignStepsSerializer.save.
			QALog.serializeDo();
			// If conversion throws, the thread's document is not cleared, since the null is stored
			// only after convert returns.
			QALog.saveHTMLdo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void serializeDo(){
		DesignStepsSerializer serializer = new DesignStepsSerializer();
		DesignSteps designSteps = QALog.getDesignSteps();
		log.info("Serializing to file  " + designSteps.getScenario() );
		serializer.save(designSteps);
	}

	private static void saveHTMLdo() throws IOException {
		DesignSteps designSteps = QALog.getDesignSteps();
		log.info("Save HTML doc  " + designSteps.getScenario() );
		DesignStepsHtmlConverter converter = new DesignStepsHtmlConverter();
		converter.convert(designSteps);
		// the scenario document of this thread is finished
		stepsMap.put(Thread.currentThread(), null); 
	}

	public static String getDocServiceFolder() {
		return DocServiceFolder;
	}

	public static void setDocServiceFolder(String docServiceFolder) {
		DocServiceFolder = docServiceFolder;
	}
}
