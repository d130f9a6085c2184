/*
 * Declares leaderboard calls: sign-in state and login, showing a board, and sending one score or
 * queueing scores to send or clear later.
 */
package jp.lannero.lib.model.interfaces;

/**
 * リーダーボード系
 */
public interface LeaderBoardInterface
{
	///////
	// game actions
	public boolean isLoginedLeaderBoard();
	public void loginLeaderBoard();
	public void showLeaderBoard(String leaderboard_id);
	public void sendScore(String leaderboard_id, int score);
	public void sendScores();
	public void addScore(String leaderboard_id, int score);
	public void resetScores();
}
