/*
 * Saved player progress: currency, item counts and one LevInfo per level. Lookups go through
 * getLevInfo, which scans for a matching level number and returns null when none matches. Callers
 * here dereference that result, so levs must hold levels 0 to MAX_LEVEL minus 1 for the totals.
 */
package com.fenlanix.fruitcrazy;

public class GameInfo {
	public int x_gold;
	public long x_HP_second;
	public int x_HP,x_bomb_active,x_rocket_active,x_colorpen_active,x_shovel_active,
	x_bomb_count,x_rocket_count,x_colorpen_count,x_shovel_count,x_active_count;
	
	LevInfo[] levs;
	
	public static class LevInfo{
		public int level;
		public int finishInfo;
		public int maxScore, starNum;
		
		public LevInfo(){
		}
		
		public LevInfo(int lev) {
			level = lev;
			finishInfo = 0;
			maxScore = 0;
			starNum = 0;
		}
		/**
		 * Keeps each best independently, so neither value ever goes down.
		 */
		public void updateMaxScore(int score, int stars) {
			if (score > maxScore)
				maxScore = score;
			if (stars > starNum)
				starNum = stars;
		}
	}
	
	public boolean saveScore(int total_ball, int level, int score, boolean success) {
		boolean new_record = false;
		// finishInfo 1 marks a cleared level; a failed run never clears it back.
		if (getLevInfo(level).finishInfo != 1 && success) {
			getLevInfo(level).finishInfo = 1; 
		}
		// Stars are recomputed only when the score beats the best, so a lower-scoring run with
		// more stars changes nothing.
		if (score > getLevInfo(level).maxScore) {
			getLevInfo(level).updateMaxScore(score, Utilities.ScoreToStars(total_ball, level, score, success));
			new_record = true;
		}
		return new_record;
	}
	
	public LevInfo getLevInfo(int lev) {
		for (int i = 0; i < levs.length; ++i) {
			if (lev == levs[i].level) {
				return levs[i];
			}
		}
		return null;
	}
	
	public int getScoreInLevel(int level) {
		return getLevInfo(level).maxScore;
	}
	
	public int getStarsInLevel(int level) {
		return getLevInfo(level).starNum;
	}
	
	public boolean getFinishInfo(int level) {
		return getLevInfo(level).finishInfo == 1 ? true : false;
	}
	
	public int getTotalStar() {
		int starnum = 0;
		for (int i = 0; i < Settings.MAX_LEVEL; ++i) {
			starnum += getLevInfo(i).starNum;
		}
		return starnum;
	}
	
	public int getTotalScore() {
		int score = 0;
		for (int i = 0; i < Settings.MAX_LEVEL; ++i) {
			score += getLevInfo(i).maxScore;
		}
		return score;
	}
}
