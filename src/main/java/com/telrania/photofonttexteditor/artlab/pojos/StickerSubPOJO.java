package com.telrania.photofonttexteditor.artlab.pojos;

/**
 * One sticker or overlay image url; the same holder as a background image.
 */
public class StickerSubPOJO extends BgSubPOJO
{
}
