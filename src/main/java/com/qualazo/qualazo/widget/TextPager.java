/*
 * Pages through a text file mapped read-only into memory and draws one page at a time on a Canvas,
 * with a progress percentage at the bottom right. open must run first; nextPage, prevPage and draw
 * then share pageStart, readOffset and the cached lines. Reading forward splits the bytes at line
 * feeds, decodes them with charset and wraps each line to textWidth with Paint.breakText until
 * linesPerPage lines are filled. Paging backward walks to earlier line feeds to find a new
 * pageStart, then reads that page forward again.
 */
package com.qualazo.qualazo.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Vector;

public class TextPager {
    private Paint paint;

    private File file = null;

    private int width;
    private int height;
    private float textWidth;
    private float textHeight;

    private MappedByteBuffer buffer = null;

    private int fileLength = 0;

    /**
     * Byte offset of the current page's first line; draw uses it for the progress figure.
     */
    private int pageStart = 0;

    /**
     * Byte offset where the next forward read resumes, just past the bytes the shown page used.
     */
    private int readOffset = 0;

    /**
     * GBK by default; line feeds are scanned as two-byte pairs only for UTF-16LE and UTF-16BE, and
     * as single 0x0a bytes otherwise.
     */
    private String charset = "GBK";

    private Bitmap background = null;

    /**
     * Lines of the page on screen; when empty, draw reads a page from readOffset.
     */
    private Vector<String> lines = new Vector<String>();

    private int textSize = 24;
    private int textColor = Color.BLACK;
    private int linesPerPage;
    private int backgroundColor = -24955;

    private int paddingX = 15;
    private int paddingY = 20;

    private boolean reachedStart;
    private boolean reachedEnd;

    public boolean isReachedStart() {
        return reachedStart;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public TextPager(int w, int h) {
        width = w;
        height = h;
        // 创建文本画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 初始化文本画笔
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // 计算文本区域大小
        textWidth = width - paddingX * 2;
        textHeight = height - paddingY * 2;
        // 计算每页显示的行数
        linesPerPage = (int) (textHeight / textSize);
    }

    public void nextPage() throws IOException {
        // 如果是最后一页，直接返回
        if (readOffset < fileLength) {
            reachedEnd = false;
            lines.clear();// 清除上页缓存的行
            pageStart = readOffset;// 设置当前页起始位置
            // pageStart is taken before the read, so it marks the new page's start while
            // readOffset moves past it.
            lines = readForwardLines();// 获取下一页的行
        } else
            reachedEnd = true;
    }

    public void draw(Canvas canvas) {
        // With nothing cached, draw reads a page itself, so the first draw after open shows page
        // one without a call to nextPage.
        if (lines.size() == 0)
            // 缓存的页行为空，重新获取页行
            lines = readForwardLines();
        // 如果缓存的页行不为空，则需要显示行
        if (lines.size() > 0) {
            if (background == null)
                canvas.drawColor(backgroundColor);
            else
                canvas.drawBitmap(background, 0, 0, null);
            // 绘制每一行文本
            int y = paddingY;
            for (String line : lines) {
                // The baseline moves down by textSize for each line, the same height linesPerPage
                // is based on.
                y += textSize;
                canvas.drawText(line, paddingX, y, paint);
            }
        }
        // 显示阅读的百分比
        float rate = (float) (pageStart * 1.0 / fileLength);
        String strRate = new DecimalFormat("#0.0").format(rate * 100) + "%";
        // Measured on the widest expected label, so the percentage keeps a fixed x position as its
        // digits change.
        int rateWidth = (int) paint.measureText("999.9%") + 1;
        canvas.drawText(strRate, width - rateWidth, height - 5, paint);
    }

    public void open(String fileName) throws IOException {
        file = new File(fileName);
        long length = file.length();
        // The length is cast to int, so offsets are int-sized; the mapping covers the whole file.
        fileLength = (int) length;
        buffer = new RandomAccessFile(file, "r").getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
    }

    /**
     * Fills one page from readOffset and moves readOffset forward. A source line that does not fit
     * is cut, and the bytes of its unshown rest are subtracted again, so the next page resumes
     * mid-line.
     */
    protected Vector<String> readForwardLines() {
        String line = "";
        String forwardLine;
        Vector<String> pageLines = new Vector<String>();

        // 如果每页的行数没有装满且没有读到文件的结尾
        while (pageLines.size() < linesPerPage && readOffset < fileLength) {
            // 读取一行
            byte[] lineBuffer = readLineAt(readOffset);
            // 更新读取的位置
            readOffset += lineBuffer.length;

            try {
                // 编码转换
                line = new String(lineBuffer, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 更新行
            forwardLine = line;

            // 去掉文本的换行换行符号
            if (forwardLine.indexOf("\r\n") != -1) {
                // The terminator is stripped for display but kept in line, so its bytes count when
                // the rest of the line is rewound below.
                forwardLine = forwardLine.replaceAll("\r\n", "");
                line = "\r\n";
            } else if (forwardLine.indexOf("\n") != -1) {
                forwardLine = forwardLine.replaceAll("\n", "");
                line = "\n";
            } else
                line = "";

            // A bare line break still takes one page line, as an empty string.
            if (forwardLine.length() == 0)
                // 这是个空行
                // 添加空行
                pageLines.add(forwardLine);
            // Each pass takes as many characters as fit in textWidth, measured from the start of
            // what remains.
            while (forwardLine.length() > 0) {
                // 计算实际一行中可以显示的文本数
                int nSize = paint.breakText(forwardLine, true, textWidth, null);
                // 添加一行文本
                pageLines.add(forwardLine.substring(0, nSize));
                // 更新行文本内容
                forwardLine = forwardLine.substring(nSize);
                // 如果行文本已经满页，跳出循环
                if (pageLines.size() >= linesPerPage)
                    break;
            }
            // 如果本行的文本内容还没显示完
            if (forwardLine.length() != 0) {
                // Moves back by the rest plus its terminator, re-encoded in charset: if 10
                // two-byte GBK characters remain on a line ending in \n, readOffset moves back 21
                // bytes.
                try {
                    // 重算位置的偏移量
                    readOffset -= (forwardLine + line).getBytes(charset).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return pageLines;
    }

    /**
     * Reads whole source lines backward from pageStart, wraps them and prepends them until
     * linesPerPage lines exist or offset 0 is reached. It then drops surplus lines from the top,
     * adding each dropped line's bytes and any terminator after it to the offset. Both pageStart
     * and readOffset are set to the result.
     */
    protected void computePreviousOffset() {
        Vector<String> tmpLines;
        String tmpContent;
        String line;
        byte[] lineBuffer;

        if (pageStart < 0)
            pageStart = 0;

        int nPreviousOffset = pageStart;
        tmpContent = "";
        tmpLines = new Vector<String>();
        while (tmpLines.size() < linesPerPage && nPreviousOffset > 0) {
            Vector<String> newLines = new Vector<String>();
            lineBuffer = readLineBefore(nPreviousOffset);
            nPreviousOffset -= lineBuffer.length;

            try {
                tmpContent = new String(lineBuffer, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Terminators are removed so the wrapped widths match the ones readForwardLines
            // produces.
            tmpContent = tmpContent.replaceAll("\r\n", "");
            tmpContent = tmpContent.replaceAll("\n", "");

            if (tmpContent.length() == 0) {
                newLines.add(tmpContent);
            }
            while (tmpContent.length() > 0) {
                int nSize = paint.breakText(tmpContent, true, textWidth,
                        null);
                newLines.add(tmpContent.substring(0, nSize));
                tmpContent = tmpContent.substring(nSize);
            }
            // Prepending keeps the lines in file order as earlier source lines are added.
            tmpLines.addAll(0, newLines);
        }
        tmpContent = "";
        // 多读的行从页首去掉，起始位置随之后移
        while (tmpLines.size() > linesPerPage) {
            try {
                tmpContent = tmpLines.get(0);
                nPreviousOffset += tmpContent.getBytes(charset).length;
                // A piece that ends a source line is followed by its terminator in the file, so
                // that length is added; a piece from mid-line matches none and adds 0.
                nPreviousOffset += terminatorLengthAt(nPreviousOffset);
                tmpLines.remove(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        pageStart = nPreviousOffset;
        readOffset = pageStart;
    }

    /**
     * Returns the encoded length of a CRLF or LF that starts at offset, trying CRLF first, or 0 if
     * neither matches. A terminator that would run past the end of the file is skipped.
     */
    private int terminatorLengthAt(int offset) {
        String[] ends = {"\r\n", "\n"};
        for (String end : ends) {
            try {
                byte[] b = end.getBytes(charset);
                if (offset + b.length > fileLength)
                    continue;
                boolean match = true;
                for (int i = 0; i < b.length && match; i++)
                    match = buffer.get(offset + i) == b[i];
                if (match)
                    return b.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * On the first page this only sets reachedStart; otherwise it finds a new pageStart backward
     * and reads that page forward, which leaves readOffset after it.
     */
    protected void prevPage() throws IOException {
        if (pageStart <= 0) {
            pageStart = 0;
            reachedStart = true;
            return;
        }

        reachedStart = false;
        // 清除上一页的文本内容
        lines.clear();

        // 上一页的反向行读取
        computePreviousOffset();
        // 重新获取上页行
        lines = readForwardLines();
    }

    /**
     * Returns the source line that ends at start. It scans backward to the previous line feed and
     * skips the one just before start, which belongs to this line. The scan stops at 0, so the
     * file's first line is returned whole.
     */
    protected byte[] readLineBefore(int start) {
        int end = start;
        if (charset.equals("UTF-16LE")) {
            end -= 2;
            while (end > 0) {
                byte b0 = buffer.get(end);
                byte b1 = buffer.get(end + 1);
                if (b0 == 0x0a && b1 == 0x00 && end != start - 2) {
                    end += 2;
                    break;
                }
                end--;
            }
        } else if (charset.equals("UTF-16BE")) {
            end -= 2;
            while (end > 0) {
                byte b0 = buffer.get(end);
                byte b1 = buffer.get(end + 1);
                if (b0 == 0x00 && b1 == 0x0a && end != start - 2) {
                    end += 2;
                    break;
                }
                end--;
            }
        } else {
            end -= 1;
            while (end > 0) {
                if (buffer.get(end) == 0x0a && end != start - 1) {
                    end += 1;
                    break;
                }
                end--;
            }
        }
        if (end < 0)
            end = 0;
        byte[] buf = new byte[start - end];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = buffer.get(end + i);
        }
        return buf;
    }

    /**
     * Returns the bytes from start up to and including the next line feed, or to the end of the
     * file if none follows. In UTF-16 modes it steps two bytes at a time, so start must fall on a
     * character boundary.
     */
    protected byte[] readLineAt(int start) {
        int end = start;
        if (charset.equals("UTF-16LE")) {
            while (end < fileLength - 1) {
                byte b0 = buffer.get(end++);
                byte b1 = buffer.get(end++);
                if (b0 == 0x0a && b1 == 0x00)
                    break;
            }
        } else if (charset.equals("UTF-16BE")) {
            while (end < fileLength - 1) {
                byte b0 = buffer.get(end++);
                byte b1 = buffer.get(end++);
                if (b0 == 0x00 && b1 == 0x0a)
                    break;
            }
        } else {
            while (end < fileLength) {
                byte b0 = buffer.get(end++);
                if (b0 == 0x0a)
                    break;
            }
        }
        byte[] buf = new byte[end - start];
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = buffer.get(start + i);
        }
        return buf;
    }
}
