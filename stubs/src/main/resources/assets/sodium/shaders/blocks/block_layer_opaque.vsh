#version 330 core
// Stand-in for Sodium's opaque block layer vertex shader.
#include <sodium:globals.glsl>

in vec3 a_Position;
in vec4 a_Color;
out vec4 v_Color;
vec3 _vert_position;
vec4 _vert_color;

void _vert_init() {
    _vert_position = a_Position;
    _vert_color = a_Color;
}

void main() {
    _vert_init();
    gl_Position = u_ProjectionMatrix * vec4(_vert_position, 1.0);
    v_Color = _vert_color;
}
