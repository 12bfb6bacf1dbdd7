/*
 * Records the export state of one scenario: its id, export date, the checksum at export time, and
 * log and message text. getNeedExport compares the current checksum with the stored exported one
 * to decide whether the scenario must be exported again.
 */
package ru.mivivik.client;

import java.io.Serializable;
import java.util.Date;

public class ExportEntry implements Serializable {
	
	
	public ExportEntry() {
	}
	
	private String scenario = "";
	private String id = "";
	private Date exportedDate;
	/**
	 * Transient, so it is not serialized and reads back as 0 after deserialization, while
	 * exportedCheckSum is kept.
	 */
	private transient int currentCheckSum = 0;
	private int exportedCheckSum = 0;
	private String exportLog = "";
	private String exportMsg = "";
	

	public String getExportLog() {
		return exportLog;
	}

	public void setExportLog(String exportLog) {
		this.exportLog = exportLog;
	}

	/**
	 * exportedCheckSum stays 0 here, so getNeedExport is true for any nonzero checksum until the
	 * exported value is set.
	 */
	public ExportEntry(String scenario, String id, int currentCheckSum) {
		this.scenario  = scenario;
		this.id  = id;
		this.currentCheckSum = currentCheckSum;
	}

	public String getScenario() {
		return scenario;
	}
	public void setScenario(String scenario) {
		this.scenario = scenario;
	}
	public Date getExportedDate() {
		return exportedDate;
	}
	public void setExportedDate(Date exportedDate) {
		this.exportedDate = exportedDate;
	}
	public int getCurrentCheckSum() {
		return currentCheckSum;
	}
	public void setCurrentCheckSum(int currentCheckSum) {
		this.currentCheckSum = currentCheckSum;
	}
	public int getExportedCheckSum() {
		return exportedCheckSum;
	}
	public void setExportedCheckSum(int exportedCheckSum) {
		this.exportedCheckSum = exportedCheckSum;
	}
	
	public boolean getNeedExport(){
		// True when the two differ, e.g. current 120 against exported 118; a freshly deserialized
		// entry has current 0, so it reports true unless its exported value is also 0.
		if (this.currentCheckSum != this.exportedCheckSum)
			return true;
		else
			return false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExportMsg() {
		return exportMsg;
	}

	public void setExportMsg(String exportMsg) {
		this.exportMsg = exportMsg;
	}

}
