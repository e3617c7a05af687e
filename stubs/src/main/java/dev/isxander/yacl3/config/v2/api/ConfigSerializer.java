// Stand-in for YACL's ConfigSerializer: reads and writes a handler's instance.
package dev.isxander.yacl3.config.v2.api;

public interface ConfigSerializer<T> {
	void load();
	void save();
}
