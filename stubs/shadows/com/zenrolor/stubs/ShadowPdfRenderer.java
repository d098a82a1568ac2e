package com.zenrolor.stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the host's PDF renderer: Robolectric has no android.graphics.pdf.PdfRenderer.
 * This shadow, registered in robolectric.properties, hands the work to Apache PDFBox: the page
 * count and page sizes (in points) come from the file, and Page.render draws the page's pixels
 * into the Bitmap through the given transform. Like the real one, it allows one open page and
 * closes only with none open.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@RealObject
	private PdfRenderer realRenderer;
	private PDDocument document;
	private PDFRenderer renderer;
	private boolean pageOpen = false;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		try (FileInputStream stream = new FileInputStream(input.getFileDescriptor())) {
			document = Loader.loadPDF(stream.readAllBytes());
		}
		renderer = new PDFRenderer(document);
	}

	@Implementation
	protected int getPageCount() {
		return document.getNumberOfPages();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		if (pageOpen)
			throw new IllegalStateException("Current page not closed");
		if (index < 0 || index >= getPageCount())
			throw new IllegalArgumentException("Invalid page index");
		pageOpen = true;
		return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class},
				new Object[] {realRenderer, index});
	}

	@Implementation
	protected void close() throws IOException {
		if (pageOpen)
			throw new IllegalStateException("Current page not closed");
		document.close();
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {
		private ShadowPdfRenderer owner;
		private int index;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
			this.owner = Shadow.extract(renderer);
			this.index = index;
		}

		private PDRectangle size() {
			return owner.document.getPage(index).getCropBox();
		}

		@Implementation
		protected int getWidth() {
			return (int) size().getWidth();
		}

		@Implementation
		protected int getHeight() {
			return (int) size().getHeight();
		}

		/** Draws over what the bitmap holds, as the real renderer does. */
		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
			int width = destination.getWidth();
			int height = destination.getHeight();
			BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = page.createGraphics();
			graphics.setBackground(new Color(0, 0, 0, 0));
			if (destClip != null)
				graphics.clipRect(destClip.left, destClip.top, destClip.width(), destClip.height());
			if (transform != null) {
				float[] m = new float[9];
				transform.getValues(m);
				graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
						m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
			} else {
				graphics.scale((double) width / getWidth(), (double) height / getHeight());
			}
			owner.renderer.renderPageToGraphics(index, graphics);
			graphics.dispose();

			int[] pixels = new int[width * height];
			destination.getPixels(pixels, 0, width, 0, 0, width, height);
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, width, height, pixels, 0, width);
			Graphics2D over = image.createGraphics();
			over.drawImage(page, 0, 0, null);
			over.dispose();
			image.getRGB(0, 0, width, height, pixels, 0, width);
			// Like the real renderer, this writes even an immutable bitmap's pixels: through a
			// mutable copy, in the bitmap's own pixel format.
			Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawn.setPixels(pixels, 0, width, 0, 0, width, height);
			ByteBuffer buffer = ByteBuffer.allocate(drawn.getByteCount());
			drawn.copyPixelsToBuffer(buffer);
			buffer.rewind();
			destination.copyPixelsFromBuffer(buffer);
			drawn.recycle();
		}

		@Implementation
		protected void close() {
			owner.pageOpen = false;
		}
	}
}
