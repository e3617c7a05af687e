// Stand-in for the vanilla globals include: the uniform block every shader reads.
layout(std140) uniform Globals {
    vec2 ScreenSize;
    float GameTime;
    int UseRgss;
};
