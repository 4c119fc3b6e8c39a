/*
 * Moves the actor by the usual projectile formulas from the position it has on its first step. The
 * elapsed time is clamped to the duration, so the last frame lands exactly on the end point.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Throws the actor along a parabola from where it stands: x moves at the horizontal speed, y starts
 * rising at the upward velocity and falls under gravity. Ends after the duration, in seconds.
 */
public class ParabolaAction extends Action {
	private final float speedX, gravity, velocityY, duration;
	private float startX, startY, time;

	public ParabolaAction(float speedX, float gravity, float velocityY, float duration) {
		this.speedX = speedX;
		this.gravity = gravity;
		this.velocityY = velocityY;
		this.duration = duration;
	}

	@Override
	public boolean act(float delta) {
		// The start is captured only while no time has passed, so the path begins wherever the
		// actor stood when the action first ran.
		if (time == 0) {
			startX = actor.getX();
			startY = actor.getY();
		}
		time = Math.min(time + delta, duration);
		// Example: speedX 100, velocityY 200, gravity 400 at t = 0.5 gives x + 50 and y + 100 - 50
		// = y + 50. The peak comes at t = velocityY / gravity = 0.5.
		actor.setPosition(startX + speedX * time, startY + velocityY * time - gravity * time * time / 2);
		return time >= duration;
	}
}
