// Stand-in for Minecraft's GuiGraphicsExtractor (not the real class): records every draw (text as strings, sprites and textures by id, fills, items, entities, tooltips) at its pose-transformed position so a screen's content can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Drawn(String kind, String what, int x, int y, int width, int height, int color) {}

    private final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<int[]> scissors = new ArrayList<>();
    private final int guiWidth, guiHeight;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    public List<Drawn> drawn() { return drawn; }
    public List<String> texts() { return drawn.stream().filter(d -> d.kind.equals("text")).map(Drawn::what).toList(); }
    public List<String> ids(String kind) { return drawn.stream().filter(d -> d.kind.equals(kind)).map(Drawn::what).toList(); }
    public void clear() { drawn.clear(); }

    private void record(String kind, Object what, int x, int y, int w, int h, int color) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(kind, String.valueOf(what), Math.round(p.x), Math.round(p.y), w, h, color));
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }

    /**
     * Width and height come straight from the corner order and go negative for reversed corners,
     * whereas Minecraft's fill swaps reversed corners first.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", "", x1, y1, x2 - x1, y2 - y1, color); }
    public void fill(RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) { fill(x1, y1, x2, y2, color); }
    public void outline(int x, int y, int width, int height, int color) { record("outline", "", x, y, width, height, color); }

    /**
     * The scissor stack is only kept; later draws are recorded unclipped, whereas Minecraft clips
     * them to the scissor area.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissors.add(new int[]{x1, y1, x2, y2}); }
    public void disableScissor() { if (!scissors.isEmpty()) scissors.remove(scissors.size() - 1); }

    // Text whose colour has no alpha is not drawn, as on the host.
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { if (color >>> 24 != 0) record("text", text, x, y, font.width(text), font.lineHeight, color); }
    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, Font.plain(text), x, y, color, shadow); }
    public void text(Font font, Component text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, Font.plain(text), x, y, color, shadow); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color, true); }
    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, Font.plain(text), x, y, color); }
    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) { centeredText(font, Font.plain(text), x, y, color); }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("texture", texture, x, y, width, height, -1);
    }
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        record("texture", texture, x, y, width, height, color);
    }
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("texture", texture, x, y, width, height, -1);
    }
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) { record("sprite", sprite, x, y, width, height, -1); }
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) { record("sprite", sprite, x, y, width, height, color); }
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v, int x, int y, int width, int height) {
        record("sprite", sprite, x, y, width, height, -1);
    }
    public void blitSprite(RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height) { record("sprite", sprite.name(), x, y, width, height, -1); }

    public void item(ItemStack stack, int x, int y) { record("item", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()), x, y, 16, 16, -1); }
    public void entity(Object entity, int x, int y, int width, int height) {
        Object type = entity instanceof net.minecraft.world.entity.Entity e ? net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) : entity;
        record("entity", type, x, y, width, height, -1);
    }
    /**
     * Only the stack count is recorded, whereas Minecraft also draws the durability bar and
     * cooldown overlay here.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) text(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, -1, true);
    }

    /**
     * Every call and every tooltip line is recorded, whereas Minecraft keeps a single deferred
     * tooltip to draw at the end of the frame.
     */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        var mc = net.minecraft.client.Minecraft.getInstance();
        for (Component c : stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, net.minecraft.world.item.TooltipFlag.NORMAL))
            record("tooltip", Font.plain(c), x, y, 0, 0, -1);
    }
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) { record("tooltip", Font.plain(text), x, y, 0, 0, -1); }
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        for (Component c : lines) record("tooltip", Font.plain(c), x, y, 0, 0, -1);
    }
}
