/*
 * Screenshot provider: takeScreenShot captures, getScreenShotSource returns the image as Base64
 * text.
 */
package ru.mivivik.client;

public interface IDocScreenShot {
	public void takeScreenShot();
	public String getScreenShotSource();
}
