// Stand-in for YACL's SerialEntry: marks a field the serializer reads and writes.
package dev.isxander.yacl3.config.v2.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerialEntry {}
