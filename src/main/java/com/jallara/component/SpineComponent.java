package com.jallara.component;

import com.b.a.a.f;
import com.b.a.a.h;
import com.b.a.b_2;
import com.b.a.n;
import com.b.a.o;
import com.b.a.p;
import com.b.a.s;
import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.components.DimensionsComponent;

public class SpineComponent implements Component {
    public o skeletonData;
    public p skeletonJson;
    public n skeleton;
    public b_2 animationState;

    public float minX;
    public float minY;

    public b_2 getAnimationState() {
        return animationState;
    }

    // update width/height depending on attachments
    public void updateDimensions(DimensionsComponent dim) {
        float maxX, maxY;
        maxX = maxY = -Float.MAX_VALUE;
        skeleton.b();
        // minX and minY are kept in the fields, because SpineSystem subtracts them when it places
        // the skeleton.
        minX = minY = Float.MAX_VALUE;
        Array<s> drawOrder = skeleton.e();
        int n = drawOrder.size;
        for (int i = 0; i < n; i++) {
            s slot = drawOrder.get(i);
            com.b.a.a.b_2 attachment = slot.e();
            if(attachment == null) continue;
            // Only h and f attachments count. With none of them, width and height come out as
            // negative infinity.
            if(!(attachment instanceof h || attachment instanceof f)) continue;
            float vertices[] = new float[0];
            if (attachment instanceof h) {
                h mesh = (h)attachment;
                mesh.a(slot, false);
                vertices = mesh.d();
            }
            if (attachment instanceof f) {
                f region = (f)attachment;
                region.a(slot, false);
                vertices = region.c();
            }
            // Vertices are read in strides of five floats, with x and y being the first two of
            // each group.
            for (int ii = 0, nn = vertices.length; ii < nn; ii += 5) {
                minX = Math.min(minX, vertices[ii]);
                minY = Math.min(minY, vertices[ii + 1]);
                maxX = Math.max(maxX, vertices[ii]);
                maxY = Math.max(maxY, vertices[ii + 1]);
            }
        }

        dim.width = maxX-minX;
        dim.height = maxY-minY;
    }


    public void setAnimation(String animationName) {
        animationState.a(0, animationName, true);
    }
}
