package bf.cloud.android.components.mediaplayer;

/**
 * Told how the panoramic view turns: by touch (degrees around x, y, z) or by the gyroscope.
 */
public interface DegreeChangedListener {
    /**
     * Takes three separate angles, whereas the gyroscope callback gets one array.
     */
    void onTouchChanged(float degreeX, float degreeY, float degreeZ);

    void onGyroscopeChanged(float[] degree);
}
