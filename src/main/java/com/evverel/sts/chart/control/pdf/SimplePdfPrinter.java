/*
 * Renders a Printable page by page into a single A4 PDF file, with an optional three-part header
 * and footer. print first fills the placeholders in the header and footer strings and measures
 * their tallest text, which shrinks the imageable area handed to the Printable. It then builds one
 * in-memory single-page PDF per page index: the header and footer are painted through off-screen
 * text panes, then the separator lines, then the Printable's output. Pages are collected while the
 * Printable returns PAGE_EXISTS, and mergePdfPages then copies every buffered page into one
 * document written to the target file. print clears the Printable in its finally block, so
 * setPrintable must be called before each print.
 */
package com.evverel.sts.chart.control.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.evverel.sts.chart.control.utilities.CUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SimplePdfPrinter {

	// Scale applied to header/footer text when it is rendered into a PDF
	// graphics context.
	private static final double PDF_CORRECTION_VALUE = 0.92;

	/**
	 * Helvetica 13 pt text pane used only as a painter: render sizes it to its preferred size,
	 * paints it into a given graphics context at a position, then moves it off-screen and asks the
	 * parent container to remove it.
	 */
	private class RenderableText extends JTextPane {

		private Container parentContainer = null;

		RenderableText(String text) {
			SimpleAttributeSet attributeSet = new SimpleAttributeSet();
			StyleConstants.setFontFamily(attributeSet, "Helvetica");
			StyleConstants.setFontSize(attributeSet, 13);
			// The negative line spacing pulls multi-line header and footer text closer together
			// than the default.
			StyleConstants.setLineSpacing(attributeSet, -0.16f);

			setParagraphAttributes(attributeSet, true);

			setText(text);
			
			// With no border and no margin the preferred size covers just the text, so the x/y
			// passed to render is the text's own top-left corner.
			setBorder(BorderFactory.createEmptyBorder());
			setMargin(new Insets(0, 0, 0, 0));
		}

		void setParentContainer(Container parentContainer) {
			this.parentContainer = parentContainer;
		}

		/**
		 * Measuring, layout and painting errors are swallowed, so a failing text leaves a gap in
		 * the page rather than aborting the PDF; the pane is still asked to be removed from the
		 * parent afterwards.
		 */
		void render(Graphics2D g2, int xPos, int yPos) {
			Dimension prefSize;
			try {
				prefSize = getPreferredSize();
				setBounds(xPos, yPos, prefSize.width, prefSize.height);

				try {
					// Lays the pane out at its new bounds before painting so the text view matches
					// the preferred size just measured.
					validate();

					// Double-Buffering waehrend des Zeichnens in den
					// uebergebenen Grafik-Kontext abschalten
					boolean wasDoubleBuffered = false;
					// Turning double buffering off makes paint draw straight into the passed
					// context instead of through Swing's off-screen buffer; the previous setting
					// is restored afterwards.
					if (isDoubleBuffered()) {
						wasDoubleBuffered = true;
						setDoubleBuffered(false);
					}

					// Grafik-Kontext fuer den Bereich des Component anlegen,
					// zeichnen und verwerfen
					Graphics g = null;
					try {
						// The child context is translated to (xPos, yPos) and clipped to the
						// preferred size, so the component paints at its own origin.
						g = g2.create(xPos, yPos, prefSize.width, prefSize.height);
						paint(g);
					} finally {
						if (g != null)
							g.dispose();
						g = null;
					}

					// Double-Buffering wieder einschalten
					if (wasDoubleBuffered) {
						setDoubleBuffered(true);
					}
				} catch (Throwable t) {
				}

				// Komponente aus dem sichtbaren Bereich schieben
				setBounds(-prefSize.width, -prefSize.height, 0, 0);
			} catch (Throwable t) {
			}
			parentContainer.remove(this);
		}

		@Override
		protected void paintComponent(Graphics g) {
			// In a PDF context the text is drawn at 92% of its size; the callers that centre or
			// right-align multiply the preferred width by the same factor, e.g. a preferred width
			// of 100 is placed as if it were 92 wide.
			Graphics2D g2 = (Graphics2D) g;
			boolean pdfGraphics = (g2 instanceof PdfGraphics2D);
			if (pdfGraphics) {
				g2.scale(PDF_CORRECTION_VALUE, PDF_CORRECTION_VALUE);
			}

			super.paintComponent(g2);

			if (pdfGraphics) {
				// Skalierung wieder aufheben
				g2.scale(1 / PDF_CORRECTION_VALUE, 1 / PDF_CORRECTION_VALUE);
			}
		}
	}

	/**
	 * Page source for one print call; it is reset to null when print ends, and while it is null
	 * print writes nothing and returns false.
	 */
	private Printable printable = null;

	private SimplePdfPrinter() {
	}

	/**
	 * Each call returns a new instance, so separate print jobs share no state.
	 */
	public static SimplePdfPrinter getSimplePdfPrinter() {
		return new SimplePdfPrinter();
	}

	public void setPrintable(Printable printable) {
		this.printable = printable;
	}

	/**
	 * Returns null for a null entry, which the callers treat as an empty header or footer slot.
	 */
	private RenderableText getText(Container parent, String headerFooter) {
		RenderableText ret = null;

		if (headerFooter != null) {
			ret = new RenderableText(headerFooter);

			ret.setParentContainer(parent);

			ret.setEditable(false);
		}

		return ret;
	}

	/**
	 * Replaces every key with its value through one CUtilities.replaceAll call per key, in the
	 * Hashtable's enumeration order; a null text stays null.
	 */
	private String ersetzePlatzhalter(Hashtable platzhalter, String text) {
		String ret = null;

		if (text != null) {
			Enumeration platzhalterAufzaehlung = platzhalter.keys();

			while (platzhalterAufzaehlung.hasMoreElements()) {
				String schluessel = (String) platzhalterAufzaehlung.nextElement();
				String wert = (String) platzhalter.get(schluessel);
				text = CUtilities.replaceAll(text, schluessel, wert);
			}

			ret = text;
		}

		return ret;
	}

	/**
	 * Returns the tallest preferred height among the non-null entries, or 0 for a null array or
	 * one with only null entries.
	 */
	private int getMaximumHeaderFooterHeight(Container parent, String[] headerFooter) {
		int ret = 0;
		RenderableText text;

		if (headerFooter != null) {
			for (int i = 0; i < headerFooter.length; i++) {
				text = getText(parent, headerFooter[i]);
				if (text != null)
					ret = Math.max(ret, text.getPreferredSize().height);
			}
		}

		return ret;
	}

	/**
	 * @param parent
	 * @param pageSizeOrientation
	 * @param pdfFile
	 * @param header
	 *            3er String Array mit Kopfzeilen (links, mittig, rechts)
	 * @param footer
	 *            3er String Array mit Fusszeilen (links, mittig, rechts)
	 * @return true if a readable, non-empty PDF file was written
	 */
	public boolean print(Container parent, int pageSizeOrientation, File pdfFile, String[] header, String[] footer) {
		// Each stage sets this back to true before its work and to false only once the work has
		// completed, so any exception reaching the outer catch leaves it true and print returns
		// false.
		boolean failure = true;

		// Placeholders are substituted once before the page loop, so every page shows the same
		// page number, page count, date and time.
		String seite = "1";
		String seitenanzahl = "1";
		GregorianCalendar kalender = new GregorianCalendar();
		SimpleDateFormat uhrzeitFormat = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat datumFormat = new SimpleDateFormat("dd.MM.yyyy");
		kalender.setTimeInMillis(System.currentTimeMillis());
		Date datumZeit = kalender.getTime();
		String datum = datumFormat.format(datumZeit);
		String uhrzeit = uhrzeitFormat.format(datumZeit);
		String titel = "Ganglinie";

		Hashtable platzhalter = new Hashtable();
		platzhalter.put("[Seite]", seite);
		platzhalter.put("[Seitenanzahl]", seitenanzahl);
		platzhalter.put("[Datum]", datum);
		platzhalter.put("[Uhrzeit]", uhrzeit);
		platzhalter.put("[Titel]", titel);

		// The arrays are modified in place, so the caller's header and footer arrays hold the
		// substituted text afterwards.
		if (header != null) {
			for (int i = 0; i < header.length; i++)
				header[i] = ersetzePlatzhalter(platzhalter, header[i]);
		}

		if (footer != null) {
			for (int i = 0; i < footer.length; i++)
				footer[i] = ersetzePlatzhalter(platzhalter, footer[i]);
		}

		// Heights are measured after substitution, so they reflect the text that is actually
		// printed.
		int maximumHeaderHeight = getMaximumHeaderFooterHeight(parent, header);
		int maximumFooterHeight = getMaximumHeaderFooterHeight(parent, footer);

		try {
			if (printable != null) {
				// Punkte pro Zentimeter bei 72 dpi
				double cm = 28.346456692913385;
				PageFormat pageFormatPlain = null;
				PageFormat pageFormatUseable = null;
				// Gap of 0.1 cm kept between the header or footer band and the area the Printable
				// draws into.
				double yCMShift = 0.1;

				// Portrait Format ist hier Default
				if (pageSizeOrientation == 0) {
					// A4 21 x 29.7 cm
					// Ursprung: Oben links
					Paper paperPlain = new Paper();
					// A4 in points is about 595.3 x 841.9; the imageable area starts 2 cm from the
					// left and 1.5 cm from the top and leaves 1.5 cm on the right (2 + 17.5 = 19.5
					// of 21) and at the bottom (1.5 + 26.7 = 28.2 of 29.7).
					paperPlain.setSize(21.0 * cm, 29.7 * cm);
					paperPlain.setImageableArea(2.0 * cm, 1.5 * cm, 17.5 * cm, 26.7 * cm);
					pageFormatPlain = new PageFormat();
					pageFormatPlain.setPaper(paperPlain);
					pageFormatPlain.setOrientation(PageFormat.PORTRAIT);

					Paper paperUseable = new Paper();
					paperUseable.setSize(21.0 * cm, 29.7 * cm);
					// Example with a 17 pt header and a 17 pt footer: the top moves from 42.52 to
					// 42.52 + 17 + 2.83 = 62.35, and the height drops from 756.85 to 756.85 - 34 -
					// 5.67 = 717.18.
					paperUseable.setImageableArea(2.0 * cm,
							1.5 * cm + maximumHeaderHeight + yCMShift * cm,
							17.5 * cm, 26.7 * cm - (maximumHeaderHeight + maximumFooterHeight) - 2 * yCMShift * cm);
					pageFormatUseable = new PageFormat();
					pageFormatUseable.setPaper(paperUseable);
					pageFormatUseable.setOrientation(PageFormat.PORTRAIT);
				} else {
					// A4 29.7 x 21 cm
					// X- und Y-Achse vertauscht
					Paper paperPlain = new Paper();
					// The paper keeps portrait dimensions and LANDSCAPE rotates it; a landscape
					// PageFormat reports the paper's x axis as its page y axis, so the header and
					// footer reserve is taken from the paper's x and width.
					paperPlain.setSize(21.0 * cm, 29.7 * cm);
					paperPlain.setImageableArea(2.0 * cm, 1.5 * cm, 17.5 * cm, 26.7 * cm);
					pageFormatPlain = new PageFormat();
					pageFormatPlain.setPaper(paperPlain);
					pageFormatPlain.setOrientation(PageFormat.LANDSCAPE);

					Paper paperUseable = new Paper();
					paperUseable.setSize(21.0 * cm, 29.7 * cm);
					paperUseable.setImageableArea(2.0 * cm + maximumHeaderHeight + yCMShift * cm,
							1.5 * cm, 17.5 * cm - (maximumHeaderHeight + maximumFooterHeight) - 2 * yCMShift * cm, 26.7 * cm);
					pageFormatUseable = new PageFormat();
					pageFormatUseable.setPaper(paperUseable);
					pageFormatUseable.setOrientation(PageFormat.LANDSCAPE);
				}

				// Holds one ByteArrayOutputStream with a complete single-page PDF for each page
				// the Printable reported as existing.
				Vector pages = new Vector();

				int pageIndex = Printable.PAGE_EXISTS;
				ByteArrayOutputStream pageMemory = null;

				// Built from the plain format's rotated width and height, so a landscape job gives
				// PDF pages of about 841.9 x 595.3.
				Rectangle pageSize = new Rectangle((float) pageFormatPlain.getWidth(), (float) pageFormatPlain.getHeight());

				Document document = null;
				float width = Float.NaN;
				float height = Float.NaN;
				PdfWriter pdfWriter = null;
				PdfContentByte pdfContentByte = null;
				PdfTemplate pdfTemplate = null;
				Graphics2D graphics = null;

				boolean firstPage = true;
				int page = 0;

				// Page indexes go 0, 1, 2 and so on; the loop ends on the first result other than
				// PAGE_EXISTS, and that last rendered page is discarded.
				do {
					failure = true;

					try {
						pageMemory = new ByteArrayOutputStream();
						document = new Document(pageSize);
						width = pageSize.getWidth();
						height = pageSize.getHeight();
						pdfWriter = PdfWriter.getInstance(document, pageMemory);

						document.addTitle("Diagramm");
						document.addAuthor("TChart");

						document.open();
						pdfContentByte = pdfWriter.getDirectContent();
						pdfTemplate = pdfContentByte.createTemplate(width, height);

						DefaultFontMapper defaultFontMapper = new DefaultFontMapper();

						// The graphics cover the whole page template and use the Java2D top-left
						// origin, so PageFormat coordinates are used directly.
						graphics = pdfTemplate.createGraphics(width, height, defaultFontMapper);

						// Kopf-/Fusszeilen neben dem Diagramm zeichnen
						PageFormat pageFormatUseableClone = null;
						boolean hasHeaderFooter = false;
						int yShift = 2;
						// Only a three-entry header selects the reduced useable format; otherwise
						// the Printable receives the plain imageable area.
						if (header != null && header.length == 3) {
							hasHeaderFooter = true;
							pageFormatUseableClone = (PageFormat) pageFormatUseable.clone();

							// Header text sits 2 pt above the top of the imageable area.
							double yPos = pageFormatPlain.getImageableY() - yShift;
							RenderableText textLeft = getText(parent, header[0]);
							if (textLeft != null) {
								double xPos = pageFormatPlain.getImageableX();
								textLeft.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
							RenderableText textCenter = getText(parent, header[1]);
							if (textCenter != null) {
								// Centring example: with an imageable width of 496.1 and a
								// preferred width of 100, x = 56.69 + (496.1 - 92) / 2 ≈ 258.7,
								// rounded to 259.
								double xPos = pageFormatPlain.getImageableX()
										+ (pageFormatPlain.getImageableWidth()
												- (textCenter.getPreferredSize().width * PDF_CORRECTION_VALUE))
												/ 2;
								textCenter.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
							RenderableText textRight = getText(parent, header[2]);
							if (textRight != null) {
								// Right alignment makes the scaled text end at the right edge of
								// the imageable area.
								double xPos = pageFormatPlain.getImageableX() + (pageFormatPlain.getImageableWidth()
										- (textRight.getPreferredSize().width * PDF_CORRECTION_VALUE));
								textRight.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
						} else {
							pageFormatUseableClone = (PageFormat) pageFormatPlain.clone();
						}

						if (footer != null && footer.length == 3) {
							hasHeaderFooter = true;

							// Footer text starts one footer height above the bottom of the
							// imageable area, moved down by 2 pt.
							double yPos = pageFormatPlain.getImageableY() + pageFormatPlain.getImageableHeight()
									- maximumFooterHeight + yShift;

							RenderableText textLeft = getText(parent, footer[0]);
							if (textLeft != null) {
								double xPos = pageFormatPlain.getImageableX();
								textLeft.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
							RenderableText textCenter = getText(parent, footer[1]);
							if (textCenter != null) {
								double xPos = pageFormatPlain.getImageableX()
										+ (pageFormatPlain.getImageableWidth()
												- (textCenter.getPreferredSize().width * PDF_CORRECTION_VALUE))
												/ 2;
								textCenter.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
							RenderableText textRight = getText(parent, footer[2]);
							if (textRight != null) {
								double xPos = pageFormatPlain.getImageableX() + (pageFormatPlain.getImageableWidth()
										- (textRight.getPreferredSize().width * PDF_CORRECTION_VALUE));
								textRight.render(graphics, (int) Math.round(xPos), (int) Math.round(yPos));
							}
						}

						if (hasHeaderFooter) {
							// Header-/Footer-Trennlinie (gegenwaertig) immer
							// Schwarz
							Stroke tmp = graphics.getStroke();
							graphics.setStroke(new BasicStroke(0.8f));
							graphics.setColor(Color.BLACK);
							// The header line lies at imageable top + tallest header height (the
							// -2 and +2 cancel); the footer line lies along the top edge of the
							// footer text.
							graphics.drawLine((int) Math.round(pageFormatPlain.getImageableX()),
									+(int) Math.round(pageFormatPlain.getImageableY() + maximumHeaderHeight - yShift)
											+ 2,
									(int) Math.round(pageFormatPlain.getImageableX() + pageFormatPlain.getImageableWidth()),
									(int) Math.round(pageFormatPlain.getImageableY() + maximumHeaderHeight - yShift)
											+ 2);
							graphics.drawLine((int) Math.round(pageFormatPlain.getImageableX()),
									(int) Math.round(pageFormatPlain.getImageableY() + pageFormatPlain.getImageableHeight()
											- maximumFooterHeight + yShift),
									(int) Math.round(pageFormatPlain.getImageableX() + pageFormatPlain.getImageableWidth()),
									(int) Math.round(pageFormatPlain.getImageableY() + pageFormatPlain.getImageableHeight()
											- maximumFooterHeight + yShift));
							graphics.setStroke(tmp);
						}

						// Header and footer are drawn before this call, so the Printable draws on
						// top of them.
						pageIndex = printable.print(graphics, pageFormatUseableClone, page++);

						// The graphics must be disposed before the template is placed and the
						// document closed, so the drawing is complete when closing writes the page
						// bytes into pageMemory.
						graphics.dispose();
						graphics = null;

						pdfContentByte.addTemplate(pdfTemplate, 0, 0);

						pdfTemplate = null;
						pdfContentByte = null;
						document.close();
						document = null;

						if (pageIndex == Printable.PAGE_EXISTS) {
							pages.add(pageMemory);
						} else {
							pageMemory.reset();
							pageMemory = null;
						}

						failure = false;
					} catch (Throwable t) {
						// On any error every buffered page is discarded, the open PDF objects are
						// closed as far as possible and the error is rethrown to the outer catch,
						// which makes print return false.
						for (int i = 0; i < pages.size(); i++) {
							try {
								((ByteArrayOutputStream) pages.elementAt(i)).reset();
							} catch (Throwable t0) {
							}
						}

						pages.clear();
						pages = null;

						if (graphics != null) {
							try {
								graphics.dispose();
							} catch (Throwable t0) {
							}
							graphics = null;
						}

						if (pdfTemplate != null || pdfContentByte != null) {
							if (pdfContentByte != null) {
								try {
									pdfContentByte.addTemplate(pdfTemplate, 0, 0);
								} catch (Throwable t0) {
								}
								pdfContentByte = null;
							}
							pdfTemplate = null;
						}

						if (document != null) {
							try {
								document.close();
							} catch (Throwable t0) {
							}
							document = null;
						}

						throw t;
					}
				} while (pageIndex == Printable.PAGE_EXISTS);

				File logPrintJobFile = null;

				// Pages are merged only when at least one page exists.
				if (!failure) {
					failure = true;

					if (pages.size() > 0) {
						logPrintJobFile = pdfFile;
						// The stream opened here is closed by mergePdfPages on its success path
						// and on its error path.
						mergePdfPages(pages, new FileOutputStream(logPrintJobFile), pageSize, "Diagramm", "TChart");
					}

					failure = false;
				}

				if (!failure && logPrintJobFile != null) {
					failure = true;
					try {
						// Success means a readable, non-empty regular file was produced; the
						// caller gets it as the return value.
						if (!logPrintJobFile.exists() || !logPrintJobFile.isFile() || !logPrintJobFile.canRead()
								|| logPrintJobFile.length() <= 0) {
						} else {
							failure = false;
						}
					} catch (Throwable t1) {
					}
				}
			}
		} catch (Throwable t) {
		} finally {
			// Cleared whether printing succeeded or not, so a second print without setPrintable
			// does nothing.
			printable = null;
		}
		return !failure;
	}

	/**
	 * @param pdfOutputStreams
	 * @param outputStream
	 * @param pageSize
	 * @param title
	 * @param author
	 * @throws PrinterException
	 */
	private void mergePdfPages(Vector pdfOutputStreams, OutputStream outputStream, Rectangle pageSize, String title,
			String author) throws PrinterException {
		Document document = null;
		Vector pdfReaders = null;
		PdfWriter pdfWriter = null;
		PdfContentByte pdfContentByte = null;

		try {
			// Each buffer is parsed and then reset to free its memory, and all buffers are read
			// before the merged document is opened.
			final int n = pdfOutputStreams.size();
			PdfReader pdfReader = null;
			PdfImportedPage pdfImportedPage = null;
			int pages = 0;
			int totalPages = pages;

			pdfReaders = new Vector();

			for (int i = 0; i < n; i++) {
				pdfReader = new PdfReader(new ByteArrayInputStream(
						((ByteArrayOutputStream) pdfOutputStreams.elementAt(i)).toByteArray()));

				((ByteArrayOutputStream) pdfOutputStreams.elementAt(i)).reset();

				pdfReaders.add(pdfReader);
				totalPages += pdfReader.getNumberOfPages();
			}

			pdfOutputStreams.clear();

			document = new Document(pageSize);
			pdfWriter = PdfWriter.getInstance(document, outputStream);

			document.addTitle(title);
			document.addAuthor(author);

			document.open();

			pdfContentByte = pdfWriter.getDirectContent();

			// Pages are copied in buffer order, each onto a new page of the merged document at the
			// origin.
			for (int i = 0; i < pdfReaders.size(); i++) {
				pdfReader = (PdfReader) pdfReaders.elementAt(i);

				for (int j = 0; j < pdfReader.getNumberOfPages(); j++) {
					document.newPage();

					// Imported page numbers count from 1, hence j + 1.
					pdfImportedPage = pdfWriter.getImportedPage(pdfReader, j + 1);

					pdfContentByte.addTemplate(pdfImportedPage, 0, 0);
				}
			}

			pdfReaders.clear();
			pdfReaders = null;
			pdfWriter = null;
			pdfContentByte = null;

			outputStream.flush();
			document.close();
			document = null;
			outputStream.close();
		} catch (Throwable t) {
			// Cleans up as far as possible and rethrows as a PrinterException carrying only the
			// message; print's outer catch turns it into a false result.
			if (pdfReaders != null) {
				try {
					pdfReaders.clear();
				} catch (Throwable t0) {
				}
				pdfReaders = null;
			}

			if (outputStream != null) {
				try {
					outputStream.flush();
				} catch (Throwable t0) {
				}
			}

			if (document != null) {
				try {
					document.close();
				} catch (Throwable t0) {
				}
				document = null;
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Throwable t0) {
				}
			}

			throw new PrinterException(t.getMessage());
		}
	}
}
