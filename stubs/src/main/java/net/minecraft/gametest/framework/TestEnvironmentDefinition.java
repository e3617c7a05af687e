// Stand-in for Minecraft's TestEnvironmentDefinition: sets a level up for a test and puts it back afterwards.
package net.minecraft.gametest.framework;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRuleMap;

public interface TestEnvironmentDefinition<SavedDataType> {
	SavedDataType setup(ServerLevel level);

	default void teardown(ServerLevel level, SavedDataType saved) {
	}

	MapCodec<? extends TestEnvironmentDefinition<SavedDataType>> codec();

	@SuppressWarnings("unchecked")
	static <T> void teardownUnchecked(TestEnvironmentDefinition<T> definition, ServerLevel level, Object saved) {
		definition.teardown(level, (T) saved);
	}

	/** The vanilla environments are built in code here and never encoded. */
	private static <T> T notEncoded() {
		// Every codec() in the records below ends here, while each of Minecraft's environments
		// returns a working codec, so these cannot be written to or read from data.
		throw new UnsupportedOperationException("The stand-in game does not encode vanilla test environments");
	}

	record AllOf(List<Holder<TestEnvironmentDefinition<?>>> definitions) implements TestEnvironmentDefinition<List<Object>> {
		public AllOf(TestEnvironmentDefinition<?>... definitions) {
			this(Arrays.stream(definitions).<Holder<TestEnvironmentDefinition<?>>>map(Holder::direct).toList());
		}

		@Override
		public List<Object> setup(ServerLevel level) {
			List<Object> saved = new ArrayList<>();
			definitions.forEach(definition -> saved.add(definition.value().setup(level)));
			return saved;
		}

		@Override
		public void teardown(ServerLevel level, List<Object> saved) {
			for (int i = definitions.size() - 1; i >= 0; i--) {
				teardownUnchecked(definitions.get(i).value(), level, saved.get(i));
			}
		}

		@Override
		public MapCodec<AllOf> codec() {
			return notEncoded();
		}
	}

	record Weather(Type weather) implements TestEnvironmentDefinition<Weather.Type> {
		public enum Type {
			CLEAR, RAIN, THUNDER
		}

		@Override
		public Type setup(ServerLevel level) {
			Type previous = level.isRaining() ? Type.RAIN : Type.CLEAR;
			level.setWeatherParameters(0, 1_000_000, weather != Type.CLEAR, weather == Type.THUNDER);
			return previous;
		}

		@Override
		public void teardown(ServerLevel level, Type previous) {
			level.setWeatherParameters(0, 1_000_000, previous != Type.CLEAR, previous == Type.THUNDER);
		}

		@Override
		public MapCodec<Weather> codec() {
			return notEncoded();
		}
	}

	record SetGameRules(GameRuleMap gameRulesMap) implements TestEnvironmentDefinition<GameRuleMap> {
		@Override
		public GameRuleMap setup(ServerLevel level) {
			return level.getGameRules().setAll(gameRulesMap);
		}

		@Override
		public void teardown(ServerLevel level, GameRuleMap saved) {
			level.getGameRules().setAll(saved);
		}

		@Override
		public MapCodec<SetGameRules> codec() {
			return notEncoded();
		}
	}
}
