/*
 * Declares the analytics calls a unit must serve: screen and event hits, plus manual, paused,
 * resumed and timed dispatch.
 */
package jp.lannero.lib.model.interfaces;

/**
 * アナリティクス系
 */
public interface AnalyticsInterface
{
	///////
	// ユニット系
	public void sendScreen(String screen_name);
	public void sendTrack(String category, String action, String label, int value);
	public void dispatchTracking();
	public void pauseDispatch();
	public void resumeDispatch();
	public void setDispatchInterval(int interval);
}
