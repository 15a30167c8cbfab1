/*
 * Ashley component holding one Spine skeleton, its parsed data and its animation state, plus the
 * lower-left corner of its drawn bounds. SpineComponentFactory fills the fields and calls
 * updateDimensions once. SpineSystem later subtracts minX and minY so the bounds start at the
 * entity's transform position, and SpineDrawable renders the skeleton.
 */
package com.jallara.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.uwsoft.editor.renderer.components.DimensionsComponent;

public class SpineComponent implements Component {
    public SkeletonData skeletonData;
    public SkeletonJson skeletonJson;
    public Skeleton skeleton;
    public AnimationState animationState;

    /**
     * Smallest world x and y over the counted attachment vertices as of the last updateDimensions;
     * they stay at Float.MAX_VALUE if none was counted.
     */
    public float minX;
    public float minY;

    public AnimationState getAnimationState() {
        return animationState;
    }

    // update width/height depending on attachments
    public void updateDimensions(DimensionsComponent dim) {
        float maxX, maxY;
        maxX = maxY = -Float.MAX_VALUE;
        // The world transform is refreshed first so that the attachment vertices reflect the
        // current pose.
        skeleton.updateWorldTransform();
        minX = minY = Float.MAX_VALUE;
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        int n = drawOrder.size;
        for (int i = 0; i < n; i++) {
            Slot slot = drawOrder.get(i);
            Attachment attachment = slot.getAttachment();
            if(attachment == null) continue;
            // Only mesh and region attachments count. With none of them, width and height come
            // out as negative infinity.
            if(!(attachment instanceof MeshAttachment || attachment instanceof RegionAttachment)) continue;
            float vertices[] = new float[0];
            if (attachment instanceof MeshAttachment) {
                MeshAttachment mesh = (MeshAttachment)attachment;
                mesh.updateWorldVertices(slot, false);
                vertices = mesh.getWorldVertices();
            }
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment)attachment;
                region.updateWorldVertices(slot, false);
                vertices = region.getWorldVertices();
            }
            // Vertices come in groups of five floats, and only offsets 0 and 1 of each group, x
            // and y, are read; for example, a 20-float array gives four points.
            for (int ii = 0, nn = vertices.length; ii < nn; ii += 5) {
                minX = Math.min(minX, vertices[ii]);
                minY = Math.min(minY, vertices[ii + 1]);
                maxX = Math.max(maxX, vertices[ii]);
                maxY = Math.max(maxY, vertices[ii + 1]);
            }
        }

        // Example: vertices spanning x -4 to 12 and y 0 to 30 give width 16 and height 30, with
        // minX -4 and minY 0.
        dim.width = maxX-minX;
        dim.height = maxY-minY;
    }


    /**
     * Plays the named animation on track 0 with looping on, replacing whatever that track played.
     */
    public void setAnimation(String animationName) {
        animationState.setAnimation(0, animationName, true);
    }
}
