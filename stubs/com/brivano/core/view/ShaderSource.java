// Stand-in for the short-video SDK's shader sources (com.brivano.core.view, a Kotlin object:
// INSTANCE): draw a 2D texture onto a quad. Attribute names are those the encoders look up.
package com.brivano.core.view;

public final class ShaderSource {

    public static final ShaderSource INSTANCE = new ShaderSource();

    private static final String VERTEX = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    private static final String FRAGMENT = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private ShaderSource() {
    }

    public String getDefaultVertexShader() {
        return VERTEX;
    }

    /**
     * The encoders set no matrix: the model-view-projection is the identity, as in the plain one.
     */
    public String getDefaultMvpVertexShader() {
        return VERTEX;
    }

    /**
     * The encoder surface turns the RGB output into YUV itself.
     */
    public String getDefaultYuvFragmentShader() {
        return FRAGMENT;
    }
}
