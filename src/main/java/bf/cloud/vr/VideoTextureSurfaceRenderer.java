/*
 * Renders video frames from a SurfaceTexture onto a mesh read from Points, seen from inside
 * through a perspective camera. initGLComponents builds the buffers, the external texture and the
 * shader program once. Each draw then latches the newest frame, picks a single view or a
 * side-by-side stereo pair from the inherited render mode, and rebuilds the vertex transform on
 * every pass. The view rotation comes from touch angles set through setRotationXY and related
 * setters, or in gyroscope mode from the inherited head tracker or a sensor matrix passed to
 * setRotation(float[]). Zoom moves the camera along z, tied to a 1 to 4 scale by a linear mapping.
 */
package bf.cloud.vr;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.base.BFYConst;
import bf.cloud.android.utils.MatrixUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Registers itself as the frame listener, so the SurfaceTexture reports new frames back to
 * onFrameAvailable.
 */
public class VideoTextureSurfaceRenderer extends TextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {
	public final static String TAG = VideoTextureSurfaceRenderer.class.getSimpleName();
	
	/**
	 * Fraction of each half-screen that a stereo eye fills; at 1.0 the margins in drawTexture3D
	 * are zero and each eye gets exactly half the width and the full height.
	 */
	private static final float MODE_3D_RATE = 1.0f;
	
	private Context context;
	
	// Drawing variables
    private FloatBuffer textureBuffer;
    /**
     * Direct, native-order copies of the mesh indices and positions; the attribute pointers and
     * glDrawElements read them from client memory on every draw, so they must stay alive while in
     * use.
     */
    private ShortBuffer drawListBuffer;
    private FloatBuffer vertexBuffer;

    // Shader variables
    private int shaderProgram;
    private int vertexShaderHandle;
    private int fragmentShaderHandle;
    private int positionHandle;
    private int textureCoordinateHandle;

    // Initial vertex and texture data, pushed into FloatBuffer's
    private float[] squareCoordsArray;
    private float[] textureCoordsArray;
    private short[] drawOrderArray;
    
    /**
     * Per-pass 4x4 matrices, reset to identity at the start of every viewport pass;
     * vertexTransform ends as the product of m4Perspective, m4lookAt and m4Rotate.
     */
    private float[] m4Rotate;
    private float[] m4RotateBack;
    private float[] m4lookAt;
    private float[] m4Perspective;
    private float[] vertexTransform;
    /**
     * Filled by SurfaceTexture.getTransformMatrix on each draw and passed to the vertex shader to
     * map mesh UVs onto the current frame.
     */
    private float[] videoTextureTransform;


    // OES texture variables
    private SurfaceTexture surfaceTexture;
    /**
     * Holds the single texture name; it is 0 until setupTexture calls glGenTextures.
     */
    private int[] textures = new int[1];
    /**
     * Set by onFrameAvailable and cleared by draw, both while holding the lock on this.
     */
    private boolean frameAvailable = false;
    
    // 旋转相关
    private float rotationX = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[0];
    /**
     * Touch angles in degrees, seeded from the default sight degrees; when drawing, rotationY
     * turns the view about the X axis and rotationX turns it about the Y axis, while rotationZ is
     * only stored and reported.
     */
    private float rotationY = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[1];
    private float rotationZ = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[2];
    /**
     * Camera z position used by both look-at setups; changeScale keeps it between MIN_DISTANCE and
     * MAX_DISTANCE, and lower values move the eye nearer the target.
     */
    private float distance = 200;
    private final float MAX_DISTANCE = 380f;
    private final float MIN_DISTANCE = -100f;
    
    // 缩放相关
    private final int MAX_SCALE = 4;
    private final int MIN_SCALE = 1;
    /**
     * Derived from the starting distance so that scale and distance agree: (200 + 100) / 480 =
     * 0.625, times 3 gives 1.875, and 4 - 1.875 gives 2.125. The literal 4 equals MAX_SCALE.
     */
    private float scale = (4 - (distance - MIN_DISTANCE) / (MAX_DISTANCE - MIN_DISTANCE) * (MAX_SCALE - MIN_SCALE));
    
    /**
     * Z of the look-at target; it lies below every allowed distance, so the camera always looks
     * toward negative z.
     */
    private final float MAX_RANGE_DISTANCE = -500f;
    /**
     * Half the stereo separation: the left eye sits at x = -12 and the right at x = +12, each
     * looking straight ahead so the two lines of sight stay parallel.
     */
    private final float EYE_DISTANCE = 12f;

    /**
     * 旋转角度监听类
     */
    private DegreeChangedListener mListener = null;
    /**
     * onTouchChanged receives the wrapped and clamped angles from setRotationXY;
     * onGyroscopeChanged receives the 16-element rotation matrix from each gyroscope-mode drawing
     * pass.
     */
    public static interface DegreeChangedListener {
    	public void onTouchChanged(float degree_x, float degree_y, float degree_z);
    	public void onGyroscopeChanged(float degree[]);
    }
    
    // 是否使用头部跟踪
    private boolean mIfUsingHeadtrack = true;

	/**
	 * Creates the SurfaceTexture up front, so getSurfaceTexture is non-null before GL setup runs;
	 * the GL objects themselves are built later in initGLComponents.
	 */
	public VideoTextureSurfaceRenderer(Context context, 
			SurfaceTexture previewSurface, int width, int height, final String appKey, final String appSecret) {
		super(previewSurface, width, height, appKey, appSecret);
		this.context = context;
		m4Rotate = new float[16];
		// Shares the default array by reference until setRotation(float[]) replaces it.
		m4RotateBack = BFYConst.DEFAULT_FULL_SIGHT_DATA_ARRAY;
		m4lookAt = new float[16];
		m4Perspective = new float[16];
		vertexTransform = new float[16];
		videoTextureTransform = new float[16];

        // Created on texture name 0 because textures[0] has not been generated yet; setupTexture
        // moves it onto the generated texture.
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
	}
	

	/**
	 * The vertex shader maps each UV through the SurfaceTexture transform and each position
	 * through vertexTransform. The fragment shader needs the external-image extension and
	 * samplerExternalOES because SurfaceTexture frames are external OES images, not ordinary 2D
	 * textures.
	 */
	private void loadShaders() {
		// 定义顶点着色器
		String vertexShader = 
				"attribute vec3 vPosition;\n"
				+ "attribute vec2 vTexCoordinate;\n"
				+ "uniform mat4 textureTransform;\n"
				+ "uniform mat4 vertexTransform;\n"
				+ "varying vec2 v_TexCoordinate;\n"
				+ "void main () {\n"
				+ "    v_TexCoordinate = (textureTransform * vec4(vTexCoordinate, 0, 1.0)).xy;\n"
				+ "    gl_Position = vertexTransform * vec4(vPosition, 1.0);}";
		
		// 定义fragment着色器
		String fragmentShader = 
				"#extension GL_OES_EGL_image_external : require\n"
				+ " precision mediump float;\n"
				+ "uniform samplerExternalOES texture;\n"
				+ "varying vec2 v_TexCoordinate;\n"
				+ "void main () {\n"
			    	+ "    vec4 color = texture2D(texture, v_TexCoordinate);\n"
			    	+ "    gl_FragColor = color;}";
		
        vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        shaderProgram = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle
            , new String[]{"texture", "vPosition", "vTexCoordinate", "textureTransform"});
	}


    /**
     * Flattens the Points lists into arrays and then into direct buffers in native byte order, the
     * form GLES20 takes for client-side data. Positions use three floats per vertex and UVs two,
     * matching the attribute sizes set in bindShaderInputs. An empty mesh gives zero-length
     * arrays, and glDrawElements then draws nothing.
     */
    private void setupVertexBuffer() {
        // Read mesh data
        ArrayList<Float> uvLst = Points.getUV(); 
        ArrayList<Float> xyzLst = Points.getXYZ(); 
        ArrayList<Short> indexList = Points.getIndex(); 
        
        squareCoordsArray = new float[xyzLst.size()];
        for (int i = 0; i < xyzLst.size(); i++) {
        	squareCoordsArray[i] = xyzLst.get(i);
        }
        textureCoordsArray = new float[uvLst.size()];
        for (int i = 0; i < uvLst.size(); i++) {
        	textureCoordsArray[i] = uvLst.get(i);
        }
        
        drawOrderArray = new short[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
        	drawOrderArray[i] = indexList.get(i);
        }
        
        // Draw list buffer
        ByteBuffer dlb = ByteBuffer.allocateDirect(indexList.size() * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrderArray);
        // Rewinds after put, since GL reads from the buffer's current position; without this the
        // read would start past the data.
        drawListBuffer.position(0);

        // Vertex buffer
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoordsArray.length * 4);
        bb.order(ByteOrder.nativeOrder());

        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoordsArray);
        vertexBuffer.position(0);
    }

    /**
     * Builds the UV buffer, creates the texture name, binds it as an external OES texture on unit
     * 0, then moves the SurfaceTexture onto that name. It must run after setupVertexBuffer,
     * because it reads textureCoordsArray.
     */
    private void setupTexture() {
        ByteBuffer texturebb = ByteBuffer.allocateDirect(textureCoordsArray.length * 4);
        texturebb.order(ByteOrder.nativeOrder());

        textureBuffer = texturebb.asFloatBuffer();
        textureBuffer.put(textureCoordsArray);
        textureBuffer.position(0);

        // Generate the actual texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("Texture generate");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        checkGlError("Texture bind");

        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textures[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
        } else {
            // attachToGLContext needs a SurfaceTexture that is not attached to any context, so the
            // detach has to come first.
            surfaceTexture.detachFromGLContext();
            surfaceTexture.attachToGLContext(textures[0]);
        }
    }

    /**
     * Latches the newest frame and its transform under the same lock as onFrameAvailable, clears
     * to transparent black, then draws one or two views. Any render mode other than FULLVIEW3D
     * uses the single full view. Always returns true.
     */
    protected boolean draw() {
        synchronized (this) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(videoTextureTransform);
            frameAvailable = false;
        }
    	
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        
        if(renderMode == BFVRConst.RenderMode.FULLVIEW) {
        	drawTexture();
        } else if(renderMode == BFVRConst.RenderMode.FULLVIEW3D){
        	drawTexture3D();
        } else {
        	drawTexture();
        }

        return true;
    }
    
    /**
     * Draws a single view over the whole surface with a 70-degree vertical field of view and
     * aspect width/height. The rotation is rebuilt from identity each frame, so touch angles are
     * absolute, not accumulated.
     */
    private void drawTexture() {   	
        /* 视区变换矩阵设置 */
        int textureTransformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
        int vertexTransformHandle = GLES20.glGetUniformLocation(shaderProgram, "vertexTransform");

        GLES20.glViewport(0, 0, width, height);		        
        Matrix.setIdentityM(vertexTransform, 0);
        Matrix.setIdentityM(m4Rotate, 0);
        Matrix.setIdentityM(m4lookAt, 0);
        Matrix.setIdentityM(m4Perspective, 0);
        
        if(controlMode == BFVRConst.ControlMode.TOUCH) {
	        // 更新旋转计算
	        MatrixUtil.m4RotateX(m4Rotate, m4Rotate, (float) (rotationY * Math.PI / 180));
	        MatrixUtil.m4RotateY(m4Rotate, m4Rotate, (float) (rotationX * Math.PI / 180));
        } else if(controlMode == BFVRConst.ControlMode.GYROSCOPE) {
        	if(mIfUsingHeadtrack) {
        		headTracker.getLastHeadView(m4Rotate, 0);
        	} else {
	        	// Locks on the interned literal, the same object setRotation(float[]) locks on, so
	        	// the array reference cannot be swapped during the copy. A sensor array whose
	        	// length is not 16 is ignored, which leaves m4Rotate as identity.
	        	synchronized("m4RotateBack") {
	        		if(m4Rotate.length == m4RotateBack.length) {	        			
		        		for(int i=0; i<m4Rotate.length; i++) {
		        			m4Rotate[i] = m4RotateBack[i];
		        		}
	        		}
	        	}
        	}
        	
        	if(mListener != null) {
        		// Passes the renderer's own matrix array, which is overwritten on the next pass.
        		mListener.onGyroscopeChanged(m4Rotate);
        	}
        }
        
        // Eye at (0, 0, distance), looking toward (0, 0, -500), with y up.
        Matrix.setLookAtM(m4lookAt, 0,
        		0f, 0f, distance, 
        		0f, 0f, MAX_RANGE_DISTANCE, 
        		0f, 1f, 0f);
        Matrix.perspectiveM(m4Perspective, 0, 70f, (float) width / height, 0.1f, 1000);

        // Combines perspective, look-at and rotation in that order.
        MatrixUtil.m4Multiply(vertexTransform, m4Perspective, m4lookAt);
        MatrixUtil.m4Multiply(vertexTransform, vertexTransform, m4Rotate);
        
        GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, videoTextureTransform, 0);
    	GLES20.glUniformMatrix4fv(vertexTransformHandle, 1, false, vertexTransform, 0);

        // The index count comes from drawOrderArray, so it must match the contents of
        // drawListBuffer.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, drawOrderArray.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    
    /**
     * Draws the mesh twice, once per half of the surface, with the camera shifted EYE_DISTANCE to
     * each side and a 60-degree field of view. Example for a 1920x1080 surface: both margins are
     * 0, the left eye draws into (0, 0, 960, 1080) and the right into (960, 0, 960, 1080), each
     * with aspect 960/1080. In gyroscope mode each eye also adds the default sight rotations, and
     * the listener fires once per eye.
     */
    private void drawTexture3D() {
        /* 视区变换矩阵设置 */
        int textureTransformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
        int vertexTransformHandle = GLES20.glGetUniformLocation(shaderProgram, "vertexTransform");

        // Each margin is half of the unused part of a half-screen area, so both are zero while
        // MODE_3D_RATE is 1.0.
        float marginx = width / 2f * (1 - MODE_3D_RATE) / 2f;
        float marginy = height / 2f * (1 - MODE_3D_RATE) / 2f;
        float liveRenderScreenWidth = width / 2f * MODE_3D_RATE;
        float liveRenderScreenHeight = height * MODE_3D_RATE;
        GLES20.glViewport((int) marginx, (int) marginy, (int) liveRenderScreenWidth, (int)liveRenderScreenHeight);		        
        Matrix.setIdentityM(vertexTransform, 0);
        Matrix.setIdentityM(m4Rotate, 0);
        Matrix.setIdentityM(m4lookAt, 0);
        Matrix.setIdentityM(m4Perspective, 0);
        
        if(controlMode == BFVRConst.ControlMode.TOUCH) {
	        // 更新旋转计算
	        MatrixUtil.m4RotateX(m4Rotate, m4Rotate, (float) (rotationY * Math.PI / 180));
	        MatrixUtil.m4RotateY(m4Rotate, m4Rotate, (float) (rotationX * Math.PI / 180));
        } else if(controlMode == BFVRConst.ControlMode.GYROSCOPE) {
        	if(mIfUsingHeadtrack) {
        		headTracker.getLastHeadView(m4Rotate, 0);
        	} else {
	        	synchronized("m4RotateBack") {
	        		if(m4Rotate.length == m4RotateBack.length) {	        			
		        		for(int i=0; i<m4Rotate.length; i++) {
		        			m4Rotate[i] = m4RotateBack[i];
		        		}
	        		}
	        	}
        	}
        	// This extra default sight rotation applies only in the stereo gyroscope path, not in
        	// the single view or in touch mode.
        	MatrixUtil.m4RotateX(m4Rotate, m4Rotate, (float) (BFYConst.DEFAULT_FULL_SIGHT_DEGREE[1] * Math.PI / 180));
	        MatrixUtil.m4RotateY(m4Rotate, m4Rotate, (float) (BFYConst.DEFAULT_FULL_SIGHT_DEGREE[0] * Math.PI / 180));
        	if(mListener != null) {
        		mListener.onGyroscopeChanged(m4Rotate);
        	}
        }
        
        // Left eye: the camera and its target both sit at x = -12, so its view direction stays
        // parallel to the right eye's.
        Matrix.setLookAtM(m4lookAt, 0,
        		-EYE_DISTANCE, 0f, distance, 
        		-EYE_DISTANCE, 0f, MAX_RANGE_DISTANCE, 
        		0f, 1f, 0f);
        // width / 2 is integer division done before the cast, so a surface 1081 wide gives an
        // aspect of 540 / height.
        Matrix.perspectiveM(m4Perspective, 0, 60f, (float) (width / 2) / height, 0.1f, 1000);

        MatrixUtil.m4Multiply(vertexTransform, m4Perspective, m4lookAt);
        MatrixUtil.m4Multiply(vertexTransform, vertexTransform, m4Rotate);
        GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, videoTextureTransform, 0);
    	GLES20.glUniformMatrix4fv(vertexTransformHandle, 1, false, vertexTransform, 0);
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, drawOrderArray.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        // The right half starts at width / 2; the steps below repeat the left-eye pass with the
        // eye at x = +12.
        GLES20.glViewport((int) (width / 2) + (int) marginx, (int) marginy, (int) liveRenderScreenWidth, (int)liveRenderScreenHeight);		        
        Matrix.setIdentityM(vertexTransform, 0);
        Matrix.setIdentityM(m4Rotate, 0);
        Matrix.setIdentityM(m4lookAt, 0);
        Matrix.setIdentityM(m4Perspective, 0);
        
        if(controlMode == BFVRConst.ControlMode.TOUCH) {
	        // 更新旋转计算
	        MatrixUtil.m4RotateX(m4Rotate, m4Rotate, (float) (rotationY * Math.PI / 180));
	        MatrixUtil.m4RotateY(m4Rotate, m4Rotate, (float) (rotationX * Math.PI / 180));
        } else if(controlMode == BFVRConst.ControlMode.GYROSCOPE) {
        	if(mIfUsingHeadtrack) {
        		headTracker.getLastHeadView(m4Rotate, 0);
        	} else {
	        	synchronized("m4RotateBack") {
	        		if(m4Rotate.length == m4RotateBack.length) {	        			
		        		for(int i=0; i<m4Rotate.length; i++) {
		        			m4Rotate[i] = m4RotateBack[i];
		        		}
	        		}
	        	}
        	}
        	MatrixUtil.m4RotateX(m4Rotate, m4Rotate, (float) (BFYConst.DEFAULT_FULL_SIGHT_DEGREE[1] * Math.PI / 180));
	        MatrixUtil.m4RotateY(m4Rotate, m4Rotate, (float) (BFYConst.DEFAULT_FULL_SIGHT_DEGREE[0] * Math.PI / 180));
        	if(mListener != null) {
        		mListener.onGyroscopeChanged(m4Rotate);
        	}
        }
        
        Matrix.setLookAtM(m4lookAt, 0,
        		EYE_DISTANCE, 0f, distance, 
        		EYE_DISTANCE, 0f, MAX_RANGE_DISTANCE, 
        		0f, 1f, 0f);
        Matrix.perspectiveM(m4Perspective, 0, 60f, (float) (width / 2) / height, 0.1f, 1000);

        MatrixUtil.m4Multiply(vertexTransform, m4Perspective, m4lookAt);
        MatrixUtil.m4Multiply(vertexTransform, vertexTransform, m4Rotate);
        GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, videoTextureTransform, 0);
    	GLES20.glUniformMatrix4fv(vertexTransformHandle, 1, false, vertexTransform, 0);
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, drawOrderArray.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Makes the program current and points both attributes at the direct client buffers. This
     * state persists for later draws, so it must run after the buffers and the program exist.
     */
    protected void bindShaderInputs() {
        GLES20.glUseProgram(shaderProgram); 

        int textureHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");

        // Position attribute
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // Set the active texture unit to texture unit 0
        GLES20.glBindTexture(GLES20.GL_TEXTURE0, textures[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Tell the texture uniform sampler to use this texture in the
        // shader by binding to texture unit 0
        GLES20.glUniform1i(textureHandle, 0);

        // Texture Coordinates
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    }

    /**
     * Order matters: the buffers and texture must exist before bindShaderInputs points the attributes at
     * them. The mesh data is cleared afterwards, so calling this again rereads whatever Points
     * then holds.
     */
    protected void initGLComponents() {
        setupVertexBuffer();
        setupTexture();
        loadShaders();
        bindShaderInputs();
        Points.clear();
    }

    /**
     * Frees the texture, the program and the SurfaceTexture made during setup; the shaders are
     * deleted separately in release.
     */
    protected void deinitGLComponents() {
    	GLES20.glDeleteTextures(1, textures, 0);
    	GLES20.glDeleteProgram(shaderProgram);
        surfaceTexture.release();
        surfaceTexture.setOnFrameAvailableListener(null);
    }

    /**
     * Loops because glGetError returns one pending error flag per call; draining them all keeps
     * stale errors from being logged under a later operation's label.
     */
    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.d(TAG, op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Only sets the flag; the frame itself is latched later in draw.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        synchronized (this) {
            frameAvailable = true;
        }
    }  
    
    /**
     * Unlike setRotationXY, x is only reduced with %, so it can stay negative (-30 stays -30), y
     * is not clamped, and no listener is notified.
     */
    public void setRotation(float x, float y, float z) {
    	rotationX = x % 360f;
    	rotationY = y;
    	rotationZ = z;
    }

	/**
	 * 获取x轴旋转角度
	 */
	public float getRotationX() {
		return rotationX;
	}
	
	/**
	 * 设置屏幕旋转角度
	 * 
	 * @param x
	 * @param y
	 */
	public void setRotationXY(float x, float y) {
		// Wraps x into [0, 360): % keeps the sign, so -30 stays -30 and then becomes 330, while
		// 725 becomes 5.
		x %= 360f;
		if(x >= 360f) {
			x -= 360f;
		}
		if(x < 0f) {
			x += 360f;
		}
		rotationX = x;
		// Clamped to [-90, 90].
		rotationY = Math.max(Math.min(y, 90f), -90f);
		
    	if(mListener != null) {
    		// Reports the new values, with rotationZ unchanged.
    		mListener.onTouchChanged(rotationX, rotationY, rotationZ);
    	}
	}
	
	/**
	 * 设置传感器旋转数据
	 * @param buff
	 */
	public void setRotation(float[] buff) {
		synchronized("m4RotateBack") {
			// Stores the caller's array itself, not a copy, so later writes to it show up on the
			// next pass; it takes the same literal lock the drawing methods hold while copying.
			m4RotateBack = buff;
		}
	}

	/**
	 * 查询y轴旋转角度
	 */
	public float getRotationY() {
		return rotationY;
	}
	
	/**
	 * 设置y轴旋转角度
	 * @param y
	 */
	public void setRotationY(float y) {
		// Same clamp as setRotationXY, but no listener is notified.
		rotationY = Math.max(Math.min(y, 90f), -90f);
	}

	/**
	 * 获取缩放
	 */
    public float getScale() {
    	return scale;
    }
    
	/**
	 * 设置缩放
	 * 
	 * @param scale
	 */
    public void changeScale(float scale) {
    	// Multiplies the current scale by the factor only to derive a new distance; this.scale is
    	// left for setScale to update. Results at or beyond 1 or 4 are ignored rather than
    	// clamped. Example from scale 2.125 and factor 1.2: 2.55 gives (4 - 2.55) / 3 * 480 - 100
    	// = 132.
    	float scale_temp = this.scale * scale;
		if(scale_temp >= MAX_SCALE || scale_temp <= MIN_SCALE) {
			return;
		}
		
		// Inverse of the mapping that seeds scale: a scale of 4 would give -100 and a scale of 1
		// would give 380.
		distance = (MAX_SCALE - scale_temp) / (MAX_SCALE - MIN_SCALE) * (MAX_DISTANCE - MIN_DISTANCE) + MIN_DISTANCE;
    }
    
	public void setScale(float scale_temp) {
		// Multiplies and clamps to [1, 4], whereas changeScale skips out-of-range results;
		// distance is not changed here.
		this.scale *= scale_temp;
		if(this.scale >= MAX_SCALE) {
			this.scale = MAX_SCALE;
		} else if(this.scale <= MIN_SCALE) {
			this.scale = MIN_SCALE;
		}
	}
	
	
    public float getDistance() {
    	return distance;
    }
	/**
	 * 释放
	 */
	public void release() {
		// Pauses through the inherited onPause, then deletes both shaders; any Exception is
		// swallowed.
		try {
			onPause();
			GLES20.glDeleteShader(vertexShaderHandle);
			GLES20.glDeleteShader(fragmentShaderHandle);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 注册角度监听
	 * @param listener
	 */
	public void registDegreeChangedListener(DegreeChangedListener listener) {
		// Only one listener is held, and registering a new one replaces the previous one.
		this.mListener = listener;
	}
	
	
	/**
	 * 注销角度监听
	 */
	public void unregistDegreeChangedListener() {
		this.mListener = null;
	}
	
	
	/**
	 * 设置是否使用头部跟踪
	 * @param usingHeadtrack
	 */
	public void setIfUsingHeadtrack(boolean usingHeadtrack) {
		// Read on each gyroscope-mode pass: true takes the head tracker's view, false the matrix
		// from setRotation(float[]).
		this.mIfUsingHeadtrack = usingHeadtrack;
	}
	
	/**
	 * 获取旋转角
	 * @param buff
	 */
	public void getRotation(float[] buff) {
		// buff needs at least three elements and receives the x, y and z angles in degrees.
		buff[0] = rotationX;
		buff[1] = rotationY;
		buff[2] = rotationZ;
	}

}
