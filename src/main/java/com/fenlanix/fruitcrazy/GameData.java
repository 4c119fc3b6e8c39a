/*
 * Holds one level's goals and progress. isFinishFruit and isFinishCandy compare finished counts to
 * targets index by index and return true only when every target is met or the target array is
 * empty. Each finished array must be at least as long as its target array.
 */
package com.fenlanix.fruitcrazy;

public class GameData {
	public int level;
	public String mode;
	public int parameter;
	public int brickMax;
	public int[] fruits;
	public int[] fruitsFinsh;
	public int[] candies;
	public int[] candiesFinsh;
	public int score;
	public int scene;
	public int target;
	public int comeOut = 0;
	public boolean isFruit = false;
	public boolean isCandy = false;
	public int brick;
	boolean isBonus = false;
	boolean isPause = false;
	boolean isFinish = false;
	boolean isHelpShow = false;
	boolean isStart = false;
	boolean isCanTouch = false;
	boolean hasFinalTry = false;
	int left_move;
	long start_time;
	float duration;
	public int highScore;

	public boolean isFinishFruit() {
		for (int i = 0; i < fruits.length; i++) {
			if (fruitsFinsh[i] < fruits[i])
				return false;
		}
		return true;
	}

	public boolean isFinishCandy() {
		for (int i = 0; i < candies.length; i++) {
			if (candiesFinsh[i] < candies[i])
				return false;
		}
		return true;
	}
}
