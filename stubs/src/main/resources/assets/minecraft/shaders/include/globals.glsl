layout(std140) uniform Globals {
    vec2 ScreenSize;
    float GameTime;
    int UseRgss;
};
