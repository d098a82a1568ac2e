/*
 * Holds one PdfDocument for the viewer; it is null until setDocument runs, and each call replaces
 * the one before.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import com.zenrolor.wiuandroid.pdfviewer.render.PdfDocument;

/**
 * Holds the one document PDFActivity shows.
 */
class PdfDocumentManager {
	private PdfDocument document = null;

	void setDocument(PdfDocument document) {
		this.document = document;
	}

	PdfDocument getDocument() {
		return document;
	}
}
