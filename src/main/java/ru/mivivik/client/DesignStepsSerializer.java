/*
 * Persists DesignSteps with Java object serialization as <scenario>.srl files in a per-project
 * folder under QALog's doc folder, and reads every such file in a directory back into a list. save
 * wraps serialize and only logs failures, while serialize, deserialize and readDesignSteps pass
 * their exceptions to the caller.
 */
package ru.mivivik.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DesignStepsSerializer {
	
	/**
	 * Logs under the QALog category, so these messages appear alongside QALog's own.
	 */
	protected static final Logger log = LogManager.getLogger(QALog.class);
	/**
	 * Public and mutable; serialize and readDesignSteps both read it, so a change affects writing
	 * and finding files alike.
	 */
	public static String EXT = ".srl";
	
	public ArrayList<DesignSteps> readDesignSteps(String dir) throws Exception{
		File folder = new File(dir);
		// ExtFileFilter is given EXT to pick serialized files; listFiles guarantees no order, so
		// the list follows the file system's order.
		File[] files = folder.listFiles(new ExtFileFilter(EXT));
		ArrayList<DesignSteps> lst = new ArrayList<DesignSteps>();
		for (File file : files) {
			DesignSteps designSteps = deserialize(file.getAbsolutePath());
			lst.add(designSteps);
		}
		return lst;
	}
	
	public void save(DesignSteps designSteps){
		try {
			this.serialize(designSteps);
		} catch (Exception e) {
			log.error(e, e);
		}
	}
	
	public void serialize(DesignSteps designSteps) throws Exception {
		File dir = new File(QALog.DocServiceFolder + File.separator + designSteps.getProject());
		// mkdir creates only the project level, so the doc folder itself must already exist.
		if (!dir.exists() ){
			dir.mkdir();
		}

		// One file per project and scenario: saving the same scenario again overwrites the earlier
		// file.
		File file = new File(dir, designSteps.getScenario() + EXT);
		log.info(this.toString() + " serializing to file " + file.getAbsolutePath());
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(designSteps);
		oos.flush();
		// Closing the object stream also closes the buffered and file streams beneath it.
		oos.close();
		log.info(this.toString() + " completed serializing to file " + file.getAbsolutePath());
	}
	
	public static DesignSteps deserialize(String path) throws IOException, ClassNotFoundException {
		log.info("Deserialize SuiteExecContext from file: " + path);
		InputStream is = new BufferedInputStream(new FileInputStream(path));
		ObjectInputStream ois = new ObjectInputStream(is);
		// The cast expects a DesignSteps; a file holding another class raises ClassCastException.
		DesignSteps designSteps = (DesignSteps) ois.readObject();
		ois.close();
		log.info(designSteps + " was successfully deserialized. ");
		return designSteps;
	}	
	
}
