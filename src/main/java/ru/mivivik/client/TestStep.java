/*
 * One documented step: action description, expected result and screenshot text, serializable and
 * mapped to XML through its annotated fields. Each field starts as an empty string, so getters
 * return "" until a setter or JAXB sets another value.
 */
package ru.mivivik.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

public class TestStep implements Serializable {
	
	@XmlElement(name="desc")
	private String desc="";
	
	@XmlElement(name="result")
	private String result="";
	
	@XmlElement(name="screenshot")
	private String screenshot="";
	
	public TestStep(String desc) {
		this.desc = desc;
	}

	public TestStep() {
	}
	
	public TestStep(String desc, String result) {
		this.desc = desc;
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}
	
	public void setDescDo(String desc) {
		this.desc = desc;
	}


	public String getResult() {
		return result;
	}

	public void setResultDo(String result) {
		this.result = result;
	}

	public String getScreenshot() {
		return screenshot;
	}
	
	public void setScreenshotDo(String screenshot) {
		this.screenshot = screenshot;
	}
}
