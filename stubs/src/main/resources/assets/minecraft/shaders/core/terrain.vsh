#version 330
// Stand-in for the vanilla terrain vertex shader.
#include <minecraft:globals.glsl>

in vec3 Position;
in vec4 Color;
in ivec2 UV2;
uniform sampler2D Sampler2;
out vec4 vertexColor;

vec4 sample_lightmap(sampler2D lightMap, ivec2 uv) {
    return texture(lightMap, clamp(uv / 256.0, vec2(0.03125), vec2(0.96875)));
}

void main() {
    gl_Position = vec4(Position, 1.0);
    vertexColor = Color * sample_lightmap(Sampler2, UV2);
}
