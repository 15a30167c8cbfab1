// Stand-in for the scene runtime's resource manager. Engine scenes are not part of the project,
// so nothing is read from editor files, and the screens show only what a test hands in: the
// project info with its library items, the scenes and the Spine files, through handIn, before the
// screens make their SceneLoaders.
package com.uwsoft.editor.renderer.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;

import java.util.HashMap;

public class SceneResources implements IResourceRetriever {
    private static SceneResources current = new SceneResources();

    private final ProjectInfoVO project = new ProjectInfoVO();
    private final HashMap<String, CompositeItemVO> scenes = new HashMap<String, CompositeItemVO>();
    private final HashMap<String, FileHandle> atlasFiles = new HashMap<String, FileHandle>();
    private final HashMap<String, FileHandle> jsonFiles = new HashMap<String, FileHandle>();
    private final HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
    private BitmapFont font;

    /** Every SceneLoader made after this call reads these resources. */
    public static void handIn(SceneResources resources) {
        current = resources;
    }

    public static SceneResources current() {
        return current;
    }

    public SceneResources scene(String sceneName, CompositeItemVO root) {
        scenes.put(sceneName, root);
        return this;
    }

    public SceneResources library(String name, CompositeItemVO item) {
        project.libraryItems.put(name, item);
        return this;
    }

    public SceneResources spine(String animationName, FileHandle atlas, FileHandle json) {
        atlasFiles.put(animationName, atlas);
        jsonFiles.put(animationName, json);
        return this;
    }

    @Override
    public ProjectInfoVO getProjectVO() {
        return project;
    }

    @Override
    public CompositeItemVO getSceneVO(String sceneName) {
        if (!scenes.containsKey(sceneName)) throw new IllegalArgumentException("No scene handed in: " + sceneName);
        return scenes.get(sceneName);
    }

    /** Loaded once per animation name, so all items of one animation share the textures. */
    @Override
    public TextureAtlas getSkeletonAtlas(String animationName) {
        if (!atlases.containsKey(animationName)) {
            if (!atlasFiles.containsKey(animationName)) throw new IllegalArgumentException("No Spine files handed in: " + animationName);
            atlases.put(animationName, new TextureAtlas(atlasFiles.get(animationName)));
        }
        return atlases.get(animationName);
    }

    @Override
    public FileHandle getSkeletonJSON(String animationName) {
        return jsonFiles.get(animationName);
    }

    /** Every name and size gives libGDX's default font. */
    @Override
    public BitmapFont getBitmapFont(String fontName, int fontSize) {
        if (font == null) font = new BitmapFont();
        return font;
    }
}
