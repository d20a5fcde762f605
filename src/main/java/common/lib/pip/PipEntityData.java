package common.lib.pip;

import com.elvalia.pipcameralib.PipEntity;

/**
 * The built-in shapes. Index 0 is the photo alone, with no mask or shade.
 */
public class PipEntityData {

    public static final PipEntity[] items = {
            new PipEntity(R.drawable.pip_icon_0, 0, 0),
            new PipEntity(R.drawable.pip_icon_1, R.drawable.pip_mask_1, R.drawable.pip_shade_1),
            new PipEntity(R.drawable.pip_icon_2, R.drawable.pip_mask_2, R.drawable.pip_shade_2),
            new PipEntity(R.drawable.pip_icon_3, R.drawable.pip_mask_3, R.drawable.pip_shade_3),
            new PipEntity(R.drawable.pip_icon_4, R.drawable.pip_mask_4, R.drawable.pip_shade_4)};
}
