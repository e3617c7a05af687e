// Stand-in for Minecraft's GameTestSequence: steps that wait for a condition, run once, then succeed.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jspecify.annotations.Nullable;

/**
 * Only wait, execute and succeed steps exist here; Minecraft's sequences also have idle, delayed
 * and fail steps.
 */
public class GameTestSequence {
	private final GameTestHelper helper;
	private final Deque<Step> steps = new ArrayDeque<>();
	@Nullable RuntimeException lastFailure;

	private record Step(Runnable action, boolean retry) {
	}

	GameTestSequence(GameTestHelper helper) {
		this.helper = helper;
	}

	/** Retried every tick until it passes. */
	public GameTestSequence thenWaitUntil(Runnable condition) {
		steps.add(new Step(condition, true));
		return this;
	}

	public GameTestSequence thenExecute(Runnable action) {
		steps.add(new Step(action, false));
		return this;
	}

	public void thenSucceed() {
		steps.add(new Step(helper::succeed, false));
	}

	void tick() {
		while (!steps.isEmpty()) {
			Step step = steps.peek();
			try {
				step.action().run();
				lastFailure = null;
				steps.poll();
			} catch (GameTestAssertException failure) {
				lastFailure = failure;
				if (!step.retry()) {
					steps.clear();
					throw failure;
				}
				return;
			}
		}
	}
}
