// Stand-in for Sodium's chunk globals include.
layout(std140) uniform ChunkGlobals {
    mat4 u_ProjectionMatrix;
    bool u_UseRGSS;
};
