/*
 * Keeps the state of one gnuplot plot and turns it into commands for a Gnuplot instance. Plot
 * calls write their data to files under the gnuplot's working directory. They record one plot
 * fragment per line, plus parallel lists of each line's width, color type, name and visibility,
 * all addressed by 1-based line number. Decoration setters update a component, register it by its
 * class and ask the gnuplot to redraw; redraw then sends the frame command, the registered
 * decorations with the text labels, and the joined plot command, in that order. The holding flag
 * decides whether plot1D and plot2D add lines after the held ones or start over, and
 * keepingLineProperties makes plot calls reuse the stored line properties instead of rebuilding
 * them.
 */
package org.obvotec.tool.graph.gnuplot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.AbstractPlotter;
import org.obvotec.tool.graph.PlotterException;
import org.obvotec.tool.graph.gnuplot.decoration.ButtomMargin;
import org.obvotec.tool.graph.gnuplot.decoration.DataStyle;
import org.obvotec.tool.graph.gnuplot.decoration.FontSize;
import org.obvotec.tool.graph.gnuplot.decoration.Frame;
import org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent;
import org.obvotec.tool.graph.gnuplot.decoration.Grid;
import org.obvotec.tool.graph.gnuplot.decoration.Hidden3d;
import org.obvotec.tool.graph.gnuplot.decoration.Key;
import org.obvotec.tool.graph.gnuplot.decoration.LeftMargin;
import org.obvotec.tool.graph.gnuplot.decoration.LineType;
import org.obvotec.tool.graph.gnuplot.decoration.LineWidth;
import org.obvotec.tool.graph.gnuplot.decoration.LogScale;
import org.obvotec.tool.graph.gnuplot.decoration.Parametric;
import org.obvotec.tool.graph.gnuplot.decoration.RightMargin;
import org.obvotec.tool.graph.gnuplot.decoration.TextLabel;
import org.obvotec.tool.graph.gnuplot.decoration.TitleLabel;
import org.obvotec.tool.graph.gnuplot.decoration.TopMargin;
import org.obvotec.tool.graph.gnuplot.decoration.ViewPoint;
import org.obvotec.tool.graph.gnuplot.decoration.X2Label;
import org.obvotec.tool.graph.gnuplot.decoration.X2Tics;
import org.obvotec.tool.graph.gnuplot.decoration.XLabel;
import org.obvotec.tool.graph.gnuplot.decoration.XRange;
import org.obvotec.tool.graph.gnuplot.decoration.XTics;
import org.obvotec.tool.graph.gnuplot.decoration.Y2Label;
import org.obvotec.tool.graph.gnuplot.decoration.Y2Tics;
import org.obvotec.tool.graph.gnuplot.decoration.YLabel;
import org.obvotec.tool.graph.gnuplot.decoration.YRange;
import org.obvotec.tool.graph.gnuplot.decoration.YTics;
import org.obvotec.tool.graph.gnuplot.decoration.ZLabel;
import org.obvotec.tool.graph.gnuplot.decoration.ZRange;
import org.obvotec.tool.graph.gnuplot.decoration.ZTics;

/**
 * Gnuplot のキャンバスオブジェクト
 * 
 * 
 */
public class Canvas extends AbstractPlotter {
  /**
   * The gnuplot wrapper that receives every command and redraw request from this canvas; data file
   * names are also derived from its hash code.
   */
  private Gnuplot gnuplot;
  /**
   * When true, plot1D and plot2D add their lines after those already held instead of replacing
   * them, and setText skips its redraw.
   */
  private boolean holding = false;
  /**
   * Also counts the data files on disk: removeDataFile deletes files 0 to lineSize - 1, and plot3D
   * and plot3DSurface always set it to 1.
   */
  private int lineSize = 0; // 保持しているデータのセット数
  /**
   * One plot fragment per line, at index number - 1. A hidden line holds "" here and getPlotString
   * skips it. A 3D plot stores its whole splot command as the single entry 1.
   */
  private List<String> plotStrings = new ArrayList<String>();
  /**
   * Parallel to plotStrings. A hidden line's command is kept here so setLineVisible can restore
   * it; after a plot call a visible line holds "".
   */
  private List<String> removedPlotStrings = new ArrayList<String>();
  /**
   * Its command is sent ahead of every command by doCommand and redraw, and it also leads the
   * decoration commands once setFrame has registered it.
   */
  private Frame frame = new Frame(0, 0, 0.98, 1.0f);
  private XLabel xLabel = new XLabel();
  private X2Label x2Label = new X2Label();
  private YLabel yLabel = new YLabel();
  private Y2Label y2Label = new Y2Label();
  private ZLabel zLabel = new ZLabel();
  /**
   * One TextLabel is reused by every setText call; its command string is taken at once into
   * textLabels, so a later call does not alter an earlier label.
   */
  private TextLabel textLabel = new TextLabel();
  /**
   * The commands of this canvas's text labels, all of them: gnuplot's labels are global, so each
   * canvas clears them and sets its own when it is drawn.
   */
  private List<String> textLabels = new ArrayList<String>();
  private TitleLabel title = new TitleLabel();
  /**
   * Ranges start at 0 to 1 and tics run from 0 to 1 in steps of 0.1, but none of them is sent to
   * gnuplot until its setter registers it in decorations.
   */
  private XRange xRange = new XRange(0, 1);
  private YRange yRange = new YRange(0, 1);
  private ZRange zRange = new ZRange(0, 1);
  private TopMargin topMargin = new TopMargin();
  private ButtomMargin buttomMargin = new ButtomMargin();
  private LeftMargin leftMargin = new LeftMargin();
  private RightMargin rightMargin = new RightMargin();
  private XTics xTics = new XTics(0, 0.1, 1.0f);
  private YTics yTics = new YTics(0, 0.1, 1.0f);
  private X2Tics x2Tics = new X2Tics(0, 0.1, 1.0f);
  private Y2Tics y2Tics = new Y2Tics(0, 0.1, 1.0f);
  private ZTics zTics = new ZTics(0, 0.1, 1.0f);
  /**
   * One ViewPoint is shared by setXRotation, setZRotation, setScale and setZScale, so all four
   * feed a single decoration entry.
   */
  private ViewPoint viewPoint = new ViewPoint();
  private DataStyle dataStyle = new DataStyle();
  private FontSize fontSize = new FontSize();
  private boolean keepingLineProperties = false; // 線の属性を初期化せずにキープしておくかどうかの設定
  /**
   * Per-line properties, each indexed by line number - 1 and grown together by the plot methods;
   * the getters answer a default for numbers past the end.
   */
  private List<LineWidth> lineWidthes = new ArrayList<LineWidth>();
  private List<String> lineNames = new ArrayList<String>();
  private List<LineType> lineTypes = new ArrayList<LineType>();
  private List<Boolean> lineVisibles = new ArrayList<Boolean>();
  /**
   * Grid starts on, key on, parametric off and hidden3d on. reset does not recreate these, nor
   * logScale, dataStyle or fontSize; they keep their values but are sent again only after their
   * setter registers them.
   */
  private Grid grid = new Grid(true);
  private Key key = new Key(true);
  private Parametric parametric = new Parametric(false);
  private Hidden3d hidden3d = new Hidden3d(true);
  private LogScale logScale = new LogScale();
  private boolean possibleLongFilename = true; // ファイル名が長くなるを許すかどうかの設定
  /**
   * デコレーションを保持するためのコンテナ
   */
  private Map<Class<? extends GnuplotComponent>, GnuplotComponent> decorations = new HashMap<Class<? extends GnuplotComponent>, GnuplotComponent>();
  /**
   * Ends each command line built by getDecorationCommands.
   */
  private static final String newLine = System.getProperty("line.separator");
  /**
   * Line types index this array, so a type must lie from 0 to 6. Plot calls give line n the type
   * (n - 1) modulo 7, so line 1 is red, line 7 is black and line 8 is red again.
   */
  private String[] colors = {"red", "green", "blue", "orange", "cyan", "yellow", "black"};

  /**
   * このクラスを設定する。
   * 
   * @param gnuplot gnuplot本体
   */
  public Canvas(final Gnuplot gnuplot) {
    // Only stores the gnuplot; nothing is sent until a setter, a plot call or redraw runs.
    this.gnuplot = gnuplot;
  }

  /**
   * すべて初期状態へ戻す
   */
  public void reset() {
    // Must run while lineSize still counts the data files, since removeDataFile derives each path
    // from it; zeroing lineSize first would delete nothing.
    removeDataFile();

    // Going through this.doCommand sends the current frame command twice, once as the prefix and
    // once as the command, before the reset code.
    this.doCommand(this.frame.getCommand());
    this.gnuplot.sendResetCode();
    this.lineSize = 0;
    this.resetLineProperties();
    // Emptying the map drops every registered decoration, including those whose fields are not
    // recreated below.
    this.decorations = new HashMap<Class<? extends GnuplotComponent>, GnuplotComponent>();
    this.plotStrings = new ArrayList<String>();
    this.frame = new Frame(0, 0, 0.98, 1.0f);
    this.xLabel = new XLabel();
    this.x2Label = new X2Label();
    this.yLabel = new YLabel();
    this.y2Label = new Y2Label();
    this.zLabel = new ZLabel();
    this.textLabel = new TextLabel();
    this.textLabels = new ArrayList<String>();
    this.title = new TitleLabel();
    this.xRange = new XRange(0, 1);
    this.yRange = new YRange(0, 1);
    this.zRange = new ZRange(0, 1);
    this.topMargin = new TopMargin();
    this.buttomMargin = new ButtomMargin();
    this.leftMargin = new LeftMargin();
    this.rightMargin = new RightMargin();
    this.xTics = new XTics(0, 0.1, 1.0f);
    this.yTics = new YTics(0, 0.1, 1.0f);
    this.x2Tics = new X2Tics(0, 0.1, 1.0f);
    this.y2Tics = new Y2Tics(0, 0.1, 1.0f);
    this.zTics = new ZTics(0, 0.1, 1.0f);
    this.viewPoint = new ViewPoint();
  }

  /**
   * Clears the four lists together so they stay the same length; plot calls then rebuild them
   * unless keepingLineProperties is set.
   */
  private void resetLineProperties() {
    this.lineNames.clear();
    this.lineTypes.clear();
    this.lineWidthes.clear();
    this.lineVisibles.clear();
  }

  /**
   * 画面状の指定された座標にテキストを設定する。
   * 
   * @param text テキスト
   * @param x X座標
   * @param y Y座標
   */
  public void setText(final String text, final double x, final double y) {
    setText(text, x, y, "");
  }

  /**
   * 画面状の指定された座標に対し、指定された属性でテキストを設定する。
   * 
   * @param text テキスト
   * @param x X座標
   * @param y Y座標
   * @param attribute 属性
   */
  public void setText(final String text, final double x, final double y, final String attribute) {
    // Each call appends a new label command, so labels accumulate until reset empties the list;
    // getDecorationCommands sends all of them after an "unset label".
    this.textLabel.setLabel(text, x, y, attribute);
    this.textLabels.add(this.textLabel.getCommand());
    // Unlike the other setters, the redraw is skipped while holding; the label then appears at the
    // next redraw.
    if (isHolding() == false) {
      this.gnuplot.redraw();
    }
  }

  /**
   * タイトル文字列を画面状に設定する。
   * 
   * @param text テキスト
   */
  public void setTitle(final String text) {
    // The title offsets default to 0 in both directions.
    setTitle(text, 0, 0);
  }

  /**
   * タイトル文字列を画面状に設定する。
   * 
   * @param title テキスト
   * @param xOffset X座標
   * @param yOffset Y座標
   */
  public void setTitle(final String title, final int xOffset, final int yOffset) {
    this.title.setLabel(title, xOffset, yOffset);
    addDecoration(this.title);
    this.gnuplot.redraw();
  }

  /**
   * データスタイルを設定する。
   * 
   * @param style データスタイル
   */
  public void setDataStyle(final String style) {
    this.dataStyle.setStyle(style);
    addDecoration(this.dataStyle);
    this.gnuplot.redraw();
  }

  /**
   * フォントサイズを設定する。
   * 
   * @param fontSize フォントサイズ
   */
  public void setFontSize(final int fontSize) {
    this.fontSize.setFontSize(fontSize);
    addDecoration(this.fontSize);
    this.gnuplot.redraw();
  }

  /**
   * フォントサイズを取得する。
   * 
   * @return フォントサイズ
   */
  public int getFontSize() {
    return this.fontSize.getFontSize();
  }

  /**
   * 線の幅を設定する。
   * 
   * @param width 線の幅
   */
  public void setLineWidth(final int width) {
    // number runs from 1 to lineWidthes.size(). A line with no plot entry only gets its stored
    // width; this covers every line after the first in a 3D line plot, which has one entry.
    for (int number = 1; number <= this.lineWidthes.size(); number++) {
      this.lineWidthes.get(number - 1).setLineWidth(width);
      if (number > this.plotStrings.size()) {
        continue;
      }
      // For width 3, a fragment containing "linewidth 1" now reads "linewidth 3". Both lists are
      // rewritten so a line hidden now keeps the new width when it is shown again, and a blank
      // entry has nothing to match. In a 3D line plot, entry 1 holds every line, so replaceAll
      // resizes all of them.
      String lineWidthString = new StringBuilder("linewidth ").append(width).toString();
      String newPlotString = this.plotStrings.get(number - 1).toString().replaceAll("linewidth \\d+", lineWidthString);
      this.plotStrings.set(number - 1, newPlotString);
      this.removedPlotStrings.set(number - 1, this.removedPlotStrings.get(number - 1).replaceAll("linewidth \\d+", lineWidthString));
    }
    this.gnuplot.redraw();
  }

  /**
   * 線の幅を指定された番号のものに対して設定する。
   * 
   * @param number 番号
   * @param width 線の幅
   */
  public void setLineWidth(final int number, final int width) {
    // number is 1-based and must lie within the plotted lines; the list get calls throw otherwise.
    this.lineWidthes.get(number - 1).setLineWidth(width);
    String lineWidthString = new StringBuilder("linewidth ").append(width).toString();
    String newPlotString = this.plotStrings.get(number - 1).toString().replaceAll("linewidth \\d+", lineWidthString);
    this.plotStrings.set(number - 1, newPlotString);
    this.removedPlotStrings.set(number - 1, this.removedPlotStrings.get(number - 1).replaceAll("linewidth \\d+", lineWidthString));
    this.gnuplot.redraw();
  }

  /**
   * 線の幅を取得する。
   * 
   * @param number 線の番号
   * @return 線の幅
   */
  public int getLineWidth(final int number) {
    // A negative number or one past the stored lines yields the default width 1 instead of an
    // exception.
    if (number < 0 || this.lineWidthes.size() < number) {
      return 1;
    } else {
      return this.lineWidthes.get(number - 1).getLineWidth();
    }
  }

  /**
   * 線の名前を設定する。
   * 
   * @param number 線の番号
   * @param name 線の名前
   */
  public void setLineName(final int number, final String name) {
    // Both lists are rewritten so a hidden line shows the new name when restored; quoteReplacement
    // keeps a $ or \ in the name literal instead of letting it be read as a group reference.
    this.lineNames.set(number - 1, name);
    String lineNameString = new StringBuilder("title '").append(name).append("'").toString();
    String newPlotString = this.plotStrings.get(number - 1).replaceAll("title '[^']*'", java.util.regex.Matcher.quoteReplacement(lineNameString));
    this.plotStrings.set(number - 1, newPlotString);
    String newRemovedPlotString = this.removedPlotStrings.get(number - 1).toString().replaceAll("title '[^']*'", java.util.regex.Matcher.quoteReplacement(lineNameString));
    this.removedPlotStrings.set(number - 1, newRemovedPlotString);

    this.gnuplot.redraw();
  }

  /**
   * 線の名前を取得する。
   * 
   * @param number 線の番号
   * @return 線の名前
   */
  public String getLineName(final int number) {
    // A negative number or one past the stored lines gives "".
    if (number < 0 || this.lineNames.size() < number) {
      return "";
    } else {
      return this.lineNames.get(number - 1);
    }
  }

  /**
   * 線の種類を設定する。
   * 
   * @param number 線の番号
   * @param type 線の種類
   */
  public void setLineType(final int number, final int type) {
    this.lineTypes.get(number - 1).setLineType(type);
    String lineTypeString = new StringBuilder("linetype rgb ").append("\"").append(this.colors[type]).append("\"").toString();
    String newPlotString = this.plotStrings.get(number - 1).toString().replaceAll("linetype rgb \"\\w+\"", lineTypeString);
    this.plotStrings.set(number - 1, newPlotString);
    this.removedPlotStrings.set(number - 1, this.removedPlotStrings.get(number - 1).replaceAll("linetype rgb \"\\w+\"", lineTypeString));
    this.gnuplot.redraw();
  }

  /**
   * 線の種類を取得する。
   * 
   * @param number 線の番号
   * @return 線の種類
   */
  public int getLineType(final int number) {
    // A negative number or one past the stored lines answers 1.
    if (number < 0 || this.lineTypes.size() < number) {
      return 1;
    } else {
      return this.lineTypes.get(number - 1).getLineType();
    }
  }

  /**
   * 線の可視性を設定する。
   * 
   * @param number 線の番号
   * @param visible 線の可視性
   */
  public void setLineVisible(final int number, final boolean visible) {
    // The early return matters: hiding a line twice would otherwise copy its blank entry over the
    // saved command and lose it.
    if (this.lineVisibles.get(number - 1).booleanValue() == visible) {
      return;
    }
    this.lineVisibles.set(number - 1, Boolean.valueOf(visible));
    // Hiding moves the fragment aside and leaves "", which getPlotString skips. Showing copies the
    // saved fragment back and leaves the copy in place.
    if (visible == false) {
      this.removedPlotStrings.set(number - 1, this.plotStrings.get(number - 1));
      this.plotStrings.set(number - 1, "");
    } else {
      this.plotStrings.set(number - 1, this.removedPlotStrings.get(number - 1));
    }

    this.gnuplot.redraw();
  }

  /**
   * 指定された線が可視状態であるかどうか判定する。
   * 
   * @param number 線の番号
   * @return 可視状態である場合は true 、不可視状態である場合は false
   */
  public boolean isLineVisible(final int number) {
    // A negative number or one past the stored lines counts as invisible.
    if (number < 0 || this.lineVisibles.size() < number) {
      return false;
    } else {
      return this.lineVisibles.get(number - 1).booleanValue();
    }
  }

  /**
   * X軸を指定された名前に設定し、カンバスに反映させる。
   * 
   * @param xLabel X軸の名前
   */
  public void setXLabel(final String xLabel) {
    setXLabel(xLabel, 0, 0);
  }

  /**
   * X軸を指定された名前に設定し、カンバスに反映させる。
   * 
   * @param xLabel X軸の名前
   * @param xOffset X軸の名前のX軸向きのオフセット
   * @param yOffset X軸の名前のY軸向きのオフセット
   */
  public void setXLabel(final String xLabel, final double xOffset, final double yOffset) {
    // This overload takes double offsets, while the X2, Y2 and Z label overloads take ints.
    this.xLabel.setLabel(xLabel, xOffset, yOffset);
    addDecoration(this.xLabel);
    this.gnuplot.redraw();
  }

  /**
   * 対数スケールを設定する。
   * 
   * @param scale スケール
   */
  @Override
  public void setLogScale(int scale) {
    this.logScale.setScale(scale);
    addDecoration(this.logScale);
    this.gnuplot.redraw();
  }

  /**
   * X2軸を指定された名前に設定する。
   * 
   * @param x2Label X2軸の名前
   */
  public void setX2Label(final String x2Label) {
    setX2Label(x2Label, 0, 0);
  }

  /**
   * X2軸を指定された名前に設定する。
   * 
   * @param xLabel X2軸の名前
   * @param xOffset X2軸の名前のX軸向きのオフセット
   * @param yOffset X2軸の名前のY軸向きのオフセット
   */
  public void setX2Label(final String xLabel, final int xOffset, final int yOffset) {
    this.x2Label.setLabel(xLabel, xOffset, yOffset);
    addDecoration(this.x2Label);
    this.gnuplot.redraw();
  }

  /**
   * Y軸を指定された名前に設定する。
   * 
   * @param yLabel Y軸の名前
   */
  public void setYLabel(final String yLabel) {
    setYLabel(yLabel, 0, 0);
  }

  /**
   * Y軸を指定された名前に設定する。
   * 
   * @param yLabel Y軸の名前
   * @param xOffset Y軸の名前のX軸向きのオフセット
   * @param yOffset Y軸の名前のY軸向きのオフセット
   */
  public void setYLabel(final String yLabel, final double xOffset, final double yOffset) {
    this.yLabel.setLabel(yLabel, xOffset, yOffset);
    addDecoration(this.yLabel);
    this.gnuplot.redraw();
  }

  /**
   * Y2軸を指定された名前に設定する。
   * 
   * @param y2Label Y2軸の名前
   */
  public void setY2Label(final String y2Label) {
    setY2Label(y2Label, 0, 0);
  }

  /**
   * Y2軸を指定された名前に設定する。
   * 
   * @param y2Label Y2軸の名前
   * @param xOffset Y2軸の名前のX軸向きのオフセット
   * @param yOffset Y2軸の名前のY軸向きのオフセット
   */
  public void setY2Label(final String y2Label, final int xOffset, final int yOffset) {
    this.y2Label.setLabel(y2Label, xOffset, yOffset);
    addDecoration(this.y2Label);
    this.gnuplot.redraw();
  }

  /**
   * Z軸を指定された名前に設定する。
   * 
   * @param zLabel Z軸の名前
   */
  public void setZLabel(final String zLabel) {
    setZLabel(zLabel, 0, 0);
  }

  /**
   * Z軸を指定された名前に設定する。
   * 
   * @param zLabel Z軸の名前
   * @param xOffset Z軸の名前のX軸向きのオフセット
   * @param yOffset Z軸の名前のY軸向きのオフセット
   */
  public void setZLabel(final String zLabel, final int xOffset, final int yOffset) {
    this.zLabel.setLabel(zLabel, xOffset, yOffset);
    addDecoration(this.zLabel);
    this.gnuplot.redraw();
  }

  /**
   * X軸の範囲を設定する。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public void setXRange(final double minimum, final double maximum) {
    this.xRange.setRange(minimum, maximum);
    addDecoration(this.xRange);
    this.gnuplot.redraw();
  }

  /**
   * X軸の範囲を取得する。
   * 
   * @return X軸の範囲
   */
  public XRange getXRange() {
    // Returns the result of clone() rather than the field itself; changing the canvas range goes
    // through setXRange, which registers the range and redraws.
    return (XRange) this.xRange.clone();
  }

  /**
   * Y軸の範囲を設定する。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public void setYRange(final double minimum, final double maximum) {
    this.yRange.setRange(minimum, maximum);
    addDecoration(this.yRange);
    this.gnuplot.redraw();
  }

  /**
   * Y軸の範囲を取得する。
   * 
   * @return Y軸の範囲
   */
  public YRange getYRange() {
    return (YRange) this.yRange.clone();
  }

  /**
   * Z軸の範囲を設定する。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public void setZRange(final double minimum, final double maximum) {
    this.zRange.setRange(minimum, maximum);
    addDecoration(this.zRange);
    this.gnuplot.redraw();
  }

  /**
   * Z軸の範囲を取得する。
   * 
   * @return Z軸の範囲
   */
  public ZRange getZRange() {
    return (ZRange) this.zRange.clone();
  }

  /**
   * 画像の上側の余白を設定する。
   * 
   * @param margin 余白
   */
  public void setTopMargin(final int margin) {
    this.topMargin.setMargin(margin);
    addDecoration(this.topMargin);
    this.gnuplot.redraw();
  }

  /**
   * 画像の下側の余白を設定する。
   * 
   * @param margin 余白
   */
  public void setButtomMargin(final int margin) {
    this.buttomMargin.setMargin(margin);
    addDecoration(this.buttomMargin);
    this.gnuplot.redraw();
  }

  /**
   * 画像の左側の余白を設定する。
   * 
   * @param margin 余白
   */
  public void setLeftMargin(final int margin) {
    this.leftMargin.setMargin(margin);
    // This is the only margin setter that also hands its component to gnuplot.update, before
    // registering it and redrawing.
    this.gnuplot.update(this, this.leftMargin);
    addDecoration(this.leftMargin);
    this.gnuplot.redraw();
  }

  /**
   * 画像の右側の余白を設定する。
   * 
   * @param margin 余白
   */
  public void setRightMargin(final int margin) {
    this.rightMargin.setMargin(margin);
    addDecoration(this.rightMargin);
    this.gnuplot.redraw();
  }

  /**
   * X軸の目盛を設定する。
   * 
   * @param start 始点
   * @param increase 増減分
   * @param end 終点
   */
  public void setXTics(final double start, final double increase, final double end) {
    this.xTics.setTics(start, increase, end);
    addDecoration(this.xTics);
    this.gnuplot.redraw();
  }

  /**
   * X軸の目盛を取得する。
   * 
   * @return X軸の目盛
   */
  public XTics getXTics() {
    return (XTics) this.xTics.clone();
  }

  /**
   * Y軸の目盛を設定する。
   * 
   * @param start 始点
   * @param increase 増減分
   * @param end 終点
   */
  public void setYTics(final double start, final double increase, final double end) {
    this.yTics.setTics(start, increase, end);
    addDecoration(this.yTics);
    this.gnuplot.redraw();
  }

  /**
   * Y軸の目盛を取得する。
   * 
   * @return Y軸の目盛
   */
  public YTics getYTics() {
    return (YTics) this.yTics.clone();
  }

  /**
   * X2軸の目盛を設定する。
   * 
   * @param start 始点
   * @param increase 増減分
   * @param end 終点
   */
  public void setX2Tics(final double start, final double increase, final double end) {
    this.x2Tics.setTics(start, increase, end);
    addDecoration(this.x2Tics);
    this.gnuplot.redraw();
  }

  /**
   * Y2軸の目盛を設定する。
   * 
   * @param start 始点
   * @param increase 増減分
   * @param end 終点
   */
  public void setY2Tics(final double start, final double increase, final double end) {
    this.y2Tics.setTics(start, increase, end);
    addDecoration(this.y2Tics);
    this.gnuplot.redraw();
  }

  /**
   * Z軸の目盛を設定する。
   * 
   * @param start 始点
   * @param increase 増減分
   * @param end 終点
   */
  public void setZTics(final double start, final double increase, final double end) {
    this.zTics.setTics(start, increase, end);
    addDecoration(this.zTics);
    this.gnuplot.redraw();
  }

  /**
   * X軸回りに回転する
   * 
   * @param angle 回転角
   */
  public void setXRotation(final double angle) {
    this.viewPoint.setXRotation(angle);
    addDecoration(this.viewPoint);
    this.gnuplot.redraw();
  }

  /**
   * Z軸回りに回転する
   * 
   * @param angle 回転角
   */
  public void setZRotation(final double angle) {
    this.viewPoint.setZRotation(angle);
    addDecoration(this.viewPoint);
    this.gnuplot.redraw();
  }

  /**
   * 拡大・縮小する
   * 
   * @param scale 倍率
   */
  public void setScale(final double scale) {
    this.viewPoint.setScale(scale);
    addDecoration(this.viewPoint);
    this.gnuplot.redraw();
  }

  /**
   * Z軸を拡大・縮小する
   * 
   * @param scale 倍率
   */
  public void setZScale(final double scale) {
    this.viewPoint.setZScale(scale);
    addDecoration(this.viewPoint);
    this.gnuplot.redraw();
  }

  /**
   * グリッドを表示するかどうかを設定する
   * 
   * @param visible グリッドを表示する場合は true 、表示しない場合は false
   */
  @Override
  public void setGridVisible(final boolean visible) {
    this.grid.setOn(visible);
    addDecoration(this.grid);
    this.gnuplot.redraw();
  }

  /**
   * キーを表示するかどうかを設定する
   * 
   * @param visible キーを表示する場合は true 、表示しない場合は false
   */
  public void setKeyVisible(final boolean visible) {
    this.key.setOn(visible);
    addDecoration(this.key);
    this.gnuplot.redraw();
  }

  /**
   * パラメトリックにするかどうかを設定する。
   * 
   * @param visible パラメトリックにする場合は true 、しない場合は false
   */
  public void setParametric(final boolean visible) {
    // plot3D and plot3DSurface call this with true, so it registers parametric and triggers a
    // redraw as part of those plots.
    this.parametric.setOn(visible);
    addDecoration(this.parametric);
    this.gnuplot.redraw();
  }

  /**
   * Hidden3dを設定する
   * 
   * @param hidden Hidden3dを有効にする場合は true 、しない場合は false
   */
  public void setHidden3d(final boolean hidden) {
    this.hidden3d.setOn(hidden);
    addDecoration(this.hidden3d);
    this.gnuplot.redraw();
  }

  /**
   * Frameコマンドを設定する
   * 
   * @param xOrigin Frameの始点x座標
   * @param yOrigin Frameの始点y座標
   * @param width Frameの幅
   * @param height Frameの高さ
   */
  void setFrame(final double xOrigin, final double yOrigin, final double width, final double height) {
    // Package-private. Once registered, the frame leads the decoration commands, besides being
    // sent before them by redraw and doCommand.
    this.frame.setFrame(xOrigin, yOrigin, width, height);
    addDecoration(this.frame);
    this.gnuplot.redraw();
  }

  /**
   * Read by plot1D and plot2D when holding to choose the next data file number.
   */
  int getLineSize() {
    return this.lineSize;
  }

  /**
   * 保持しているデータのセット数を設定する。
   * 
   * @param lineSize データのセット数
   */
  void setLineSize(final int lineSize) {
    this.lineSize = lineSize;
  }

  private void addDecoration(final GnuplotComponent command) {
    // Keyed by the component's class, so each kind appears once and a repeated setter replaces its
    // entry rather than adding a duplicate. HashMap keeps no order, which is why
    // getDecorationCommands takes Frame out first.
    this.decorations.put(command.getClass(), command);
  }

  /**
   * すべてのデコレーションコマンドを連結して返す。
   */
  String getDecorationCommands() {
    // With a registered frame and one label, the text reads: the frame command and ";", then
    // "unset label;", then the label and ";", then every other decoration and ";", each on its own
    // line.
    final StringBuffer commands = new StringBuffer("");
    GnuplotComponent frameCommand = this.decorations.get(Frame.class);
    if (frameCommand != null) { // set frameは一番初めの command に並べる
      commands.append(frameCommand.getCommand() + ";");
      commands.append(newLine);
    }
    // Sent even when textLabels is empty, which clears any label left from earlier commands.
    commands.append("unset label;").append(newLine);
    for (String label : this.textLabels) {
      commands.append(label + ";").append(newLine);
    }
    for (GnuplotComponent command : this.decorations.values()) {
      // The frame was already written first; skipping it here keeps it from appearing twice.
      if (command instanceof Frame) {
        continue;
      }
      commands.append(command.getCommand() + ";");
      commands.append(newLine);
    }
    return commands.toString();
  }

  /**
   * @return the plot string as a plot command (a 3D one is already an splot command), or "" when
   *         nothing is plotted
   */
  String getPlotCommand() {
    // If getPlotString gives "A, B", this returns "plot A, B". A 3D plot's entry already begins
    // with "splot " and is returned unchanged.
    final String plotString = getPlotString();
    return plotString.length() == 0 || plotString.startsWith("splot ") ? plotString : "plot " + plotString;
  }

  /**
   * プロットの対象を「,」区切りで連結して返す。
   */
  String getPlotString() {
    final StringBuffer plotString = new StringBuffer("");
    for (String string : this.plotStrings) {
      // Blank entries are hidden lines. For entries "A", "" and "C" the result is "A, C", so
      // hiding a line never leaves a stray comma.
      if (string.length() == 0) {
        continue;
      }
      if (plotString.length() != 0) {
        plotString.append(", ");
      }
      plotString.append(string);
    }
    return plotString.toString();
  }

  Frame getFrame() {
    return this.frame;
  }

  /**
   * holding する。ON の場合はプロット時にグラフの重ね書きを行う。OFF の場合はプロット時にデータは消去される。
   * 
   * @param holding 重ね書きを行う場合は true
   */
  public void setHolding(final boolean holding) {
    // Only stores the flag. It takes effect at the next plot1D, plot2D or setText call; plot3D and
    // plot3DSurface ignore it.
    this.holding = holding;
  }

  public boolean isHolding() {
    return this.holding;
  }

  /**
   * グラフをプロットする。
   * 
   * @see org.obvotec.tool.graph.Plotter#plot1D(org.obvotec.nfc.matrix.DoubleMatrix, java.lang.String[], java.lang.String[], java.lang.String[])
   */
  @Override
  public void plot1D(DoubleMatrix yData, String[] names, String[] attribute1, String[] attribute2) {
    // Without keeping, the per-line lists are rebuilt from this call's rows, or extended after the
    // lines already held when holding, so index first + i - 1 below refers to row i of yData.
    if (this.keepingLineProperties == false && (this.isHolding() == false || this.getLineSize() == 0)) {
      // Properties are cleared on a fresh plot or on the first held one. With holding and lines
      // already drawn, they are kept and this call's lines are appended to them.
      this.resetLineProperties();
    }
    // When keeping, properties are read from index i - 1, so the stored lists must already hold an
    // entry for each row of yData. Otherwise first is the number of lines before this call; for
    // example, with 2 held lines, row 1 uses index 2.
    final int first = this.keepingLineProperties ? 0 : this.lineWidthes.size();
    int size = 0;
    // Without holding, size is 0, so file 0 is rewritten and lineSize returns to 1. With holding
    // and lineSize 2, this call writes file 2 and lineSize becomes 3.
    if (this.isHolding()) {
      size = this.getLineSize();
    }
    this.setLineSize(size + 1);
    final String dataFile = this.getDataFilePath(size);
    try {
      // The layout is DoubleMatrix's own. A write failure surfaces as an unchecked
      // PlotterException, and by then lineSize has already been raised.
      yData.writeMatFormat(dataFile);
    } catch (final IOException e) {
      throw new PlotterException(e);
    }
    int i = 1;
    // One line per row of yData. names, attribute1 and attribute2 may be shorter than the row
    // count; missing entries fall back to a generated name or "".
    for (i = 1; i <= yData.getRowSize(); i++) {
      final String lineName;
      if (i <= names.length) {
        lineName = names[i - 1];
      } else {
        // For example, the third row of the second held data set is named data-2-3.
        lineName = new StringBuilder("data-").append(size + 1).append("-").append(i).toString();
      }
      final String cmd1;
      if (i <= attribute1.length) {
        cmd1 = attribute1[i - 1];
      } else {
        cmd1 = "";
      }
      final String cmd2;
      if (i <= attribute2.length) {
        cmd2 = attribute2[i - 1];
      } else {
        cmd2 = "";
      }
      if (this.keepingLineProperties == false) {
        this.lineWidthes.add(new LineWidth(1));
        this.lineTypes.add(new LineType((i - 1) % this.colors.length));
        this.lineVisibles.add(true);
        this.lineNames.add(lineName);
      }
      // gnuplot's column 0 is a point's position in the file, so row i plots column i against that
      // position.
      final String dataString = new StringBuilder("'").append(dataFile).append("'").append(" using 0:").append(i).toString();
      final String lineTypeString = new StringBuilder("linetype rgb ").append("\"").append(this.colors[this.lineTypes.get(first + i - 1).getLineType()]).append("\"").toString();
      final String lineWidthString = new StringBuilder("linewidth ").append(this.lineWidthes.get(first + i - 1).getLineWidth()).toString();
      final String titleString = new StringBuilder("title '").append(lineName).append("'").toString();
      // A fragment reads like 'path' using 0:1 linetype rgb "red" linewidth 1 attr1 title 'name'
      // attr2. setLineWidth, setLineName and setLineType later rewrite it by regex, so these
      // pieces must keep this spelling.
      final String command = new StringBuilder(dataString).append(" ").append(lineTypeString).append(" ").append(lineWidthString).append(" ").append(cmd1).append(" ").append(titleString)
          .append(" ").append(cmd2).toString();
      // Only the first row of a call that starts over discards the previous fragments; held calls
      // append after them.
      if (i == 1 && size == 0) {
        this.plotStrings.clear();
        this.removedPlotStrings.clear();
      }
      // Both lists get an entry for every row, which keeps them aligned with line numbers. A line
      // already marked hidden, possible when properties are kept, has its command stored aside
      // instead.
      if (this.lineVisibles.get(first + i - 1).booleanValue()) {
        this.plotStrings.add(command);
        this.removedPlotStrings.add("");
      } else {
        this.plotStrings.add("");
        this.removedPlotStrings.add(command);
      }
    }
    // データファイルが作成されるまで待つ
    final File f = new File(dataFile);
    // Spins until the file is visible on disk before the redraw asks gnuplot to read it.
    while (f.exists() == false)
      ;

    this.gnuplot.redraw();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void plot2D(final DoubleMatrix xData, final DoubleMatrix yData, final String[] names, final String[] attribute1, final String[] attribute2) {
    // As in plot1D, holding extends the per-line lists after the lines already held.
    if (this.keepingLineProperties == false && (this.isHolding() == false || this.getLineSize() == 0)) {
      this.resetLineProperties();
    }
    final int first = this.keepingLineProperties ? 0 : this.lineWidthes.size();
    final int xRow = xData.getRowSize();
    final int yRow = yData.getRowSize();
    // The accepted shapes are one x row shared by all y rows, one y row against several x rows, or
    // equal counts that pair row i with row i. For example, 2 x rows and 3 y rows throw before any
    // file is written.
    if (xRow != 1 && yRow != 1 && xRow != yRow) {
      throw new PlotterException(Messages.getString("Canvas.0")); //$NON-NLS-1$
    }
    int size = 0;
    if (this.isHolding()) {
      size = this.getLineSize();
    }
    this.setLineSize(size + 1);
    final String dataFile = this.getDataFilePath(size);
    try {
      // The using clauses below address x row i as column i and y row k as column xRow + k of this
      // one file.
      xData.appendDown(yData).writeMatFormat(dataFile);
    } catch (final IOException e) {
      throw new PlotterException(e);
    }
    int i = 1;
    // The larger row count sets the number of lines, since one side may be a single shared row.
    for (i = 1; i <= Math.max(xRow, yRow); i++) {
      final String lineName;
      if (i <= names.length) {
        lineName = names[i - 1];
      } else {
        lineName = new StringBuilder("data-").append(size + 1).append("-").append(i).toString();
      }
      final String cmd1;
      if (i <= attribute1.length) {
        cmd1 = attribute1[i - 1];
      } else {
        cmd1 = "";
      }
      String cmd2;
      if (i <= attribute2.length) {
        cmd2 = attribute2[i - 1];
      } else {
        cmd2 = "";
      }
      // gnuplot 3's "[with style] linetype [pointtype]" (e.g. "2", "with lines 3 0"), which gnuplot 5
      // refuses: the line type picks the color, and the style goes first, as gnuplot 5 takes the
      // point type only among a line's options after its style
      final java.util.regex.Matcher legacy = java.util.regex.Pattern.compile("(with \\w+)?\\s*(\\d+)(?:\\s+(\\d+))?").matcher(cmd2.trim());
      int type = (i - 1) % this.colors.length;
      String style = "";
      String pointType = "";
      if (legacy.matches()) {
        type = Integer.parseInt(legacy.group(2)) % this.colors.length;
        style = legacy.group(1) == null ? "" : legacy.group(1) + " ";
        cmd2 = "";
        pointType = legacy.group(3) == null ? "" : " pointtype " + legacy.group(3);
      }
      // When properties are kept, the parsed type is not stored, so the color comes from the
      // existing LineType at index i - 1 instead.
      if (this.keepingLineProperties == false) {
        this.lineWidthes.add(new LineWidth(1));
        this.lineTypes.add(new LineType(type));
        this.lineVisibles.add(true);
        this.lineNames.add(lineName);
      }
      String command = "";
      final String lineTypeString = new StringBuilder(style).append("linetype rgb ").append("\"").append(this.colors[this.lineTypes.get(first + i - 1).getLineType()]).append("\"").append(pointType).toString();
      final String lineWidthString = new StringBuilder("linewidth ").append(this.lineWidthes.get(first + i - 1).getLineWidth()).toString();
      final String titleString = new StringBuilder("title '").append(lineName).append("'").toString();
      if (xRow == 1) {
        final String dataString = new StringBuilder("'").append(dataFile).append("' using 1:").append(i + 1).toString();
        command = new StringBuilder(dataString).append(" ").append(lineTypeString).append(" ").append(lineWidthString).append(" ").append(cmd1).append(" ").append(titleString).append(" ")
            .append(cmd2).toString();
      } else if (yRow == 1) {
        final String dataString = new StringBuilder("'").append(dataFile).append("' using ").append(i).append(":").append(xRow + 1).toString();
        command = new StringBuilder(dataString).append(" ").append(lineTypeString).append(" ").append(lineWidthString).append(" ").append(cmd1).append(" ").append(titleString).append(" ")
            .append(cmd2).toString();

      } else if (xRow == yRow) {
        final String dataString = new StringBuilder("'").append(dataFile).append("' using ").append(i).append(":").append(xRow + i).toString();
        command = new StringBuilder(dataString).append(" ").append(lineTypeString).append(" ").append(lineWidthString).append(" ").append(cmd1).append(" ").append(titleString).append(" ")
            .append(cmd2).toString();
      }
      if (i == 1 && size == 0) {
        this.plotStrings.clear();
        this.removedPlotStrings.clear();
      }
      if (this.lineVisibles.get(first + i - 1).booleanValue()) {
        this.plotStrings.add(command);
        this.removedPlotStrings.add("");
      } else {
        this.plotStrings.add("");
        this.removedPlotStrings.add(command);
      }
    }
    // データファイルが作成されるまで待つ
    final File f = new File(dataFile);
    while (f.exists() == false)
      ;

    this.gnuplot.redraw();
  }

  /**
   * 3次元の折れ線をプロットする。
   * 
   * @see org.obvotec.tool.graph.Plotter#plot3D(org.obvotec.nfc.matrix.DoubleMatrix, org.obvotec.nfc.matrix.DoubleMatrix, org.obvotec.nfc.matrix.DoubleMatrix, java.lang.String[], java.lang.String[],
   *      java.lang.String[])
   */
  @Override
  public void plot3D(final DoubleMatrix xData, final DoubleMatrix yData, final DoubleMatrix zData, final String[] names, final String[] attribute1, final String[] attribute2) {
    // Holding is not consulted: a 3D line plot always replaces earlier lines and rewrites data
    // file 0.
    if (this.keepingLineProperties == false) {
      this.resetLineProperties();
    }
    // データセットが何列あるかの計算
    final int xSize = zData.getRowSize();
    // zData's shape drives both loops, so xData and yData need at least as many rows and columns
    // as zData.
    final int ySize = zData.getColumnSize();
    this.setLineSize(1);
    final String dataFile = this.getDataFilePath(0);
    try {
      // Row i of the matrices becomes block i - 1 of the file: its points one per line, then two
      // blank lines, which gnuplot reads as the end of an index block.
      final PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(dataFile)));
      for (int i = 1; i <= xSize; i++) {
        for (int j = 1; j <= ySize; j++) {
          pw.println(xData.getDoubleElement(i, j) + " " + yData.getDoubleElement(i, j) + " " + zData.getDoubleElement(i, j));
        }
        pw.println("");
        pw.println("");
      }
      pw.close();
    } catch (final IOException e) {
      throw new PlotterException(e);
    }
    // setParametric redraws at once, still showing the previous plot strings; the redraw at the
    // end shows the new splot.
    this.setParametric(true);
    String str = "";
    for (int i = 1; i <= xSize; i++) {
      // 折れ線の名前を指定
      final String lineName;
      if (i <= names.length) {
        lineName = names[i - 1];
      } else {
        // Default names use data set 0; for example, the second row is named data-0-2.
        lineName = new StringBuilder("data-0-").append(i).toString();
      }
      final String cmd1;
      if (i <= attribute1.length) {
        cmd1 = attribute1[i - 1];
      } else {
        cmd1 = "";
      }
      final String cmd2;
      if (i <= attribute2.length) {
        cmd2 = attribute2[i - 1];
      } else {
        cmd2 = "";
      }
      if (this.keepingLineProperties == false) {
        this.lineWidthes.add(new LineWidth(1));
        this.lineTypes.add(new LineType((i - 1) % this.colors.length));
        this.lineVisibles.add(true);
        this.lineNames.add(lineName);
      }
      final String lineTypeString = new StringBuilder("linetype rgb ").append("\"").append(this.colors[this.lineTypes.get(i - 1).getLineType()]).append("\"").toString();
      final String lineWidthString = new StringBuilder("linewidth ").append(this.lineWidthes.get(i - 1).getLineWidth()).toString();
      // index i - 1 selects the i-th block separated by double blank lines, which is row i of the
      // matrices.
      final String dataString = new StringBuilder("'").append(dataFile).append("'").append(" index ").append(i - 1).toString();
      final String titleString = new StringBuilder(" title '").append(lineName).append("' ").toString();
      final String command = new StringBuilder(dataString).append(" ").append(lineTypeString).append(" ").append(lineWidthString).append(" ").append(cmd1).append(" ").append(titleString)
          .append(" ").append(cmd2).toString();
      if (str.length() == 0) {
        str = command;
      } else {
        str = new StringBuilder(str).append(", ").append(command).toString();
      }
    }
    final String command = new StringBuilder("splot ").append(str).toString();
    this.plotStrings.clear();
    this.removedPlotStrings.clear();
    this.plotStrings.add(command);
    this.removedPlotStrings.add("");
    this.gnuplot.redraw();
  }

  /**
   * 3次元の曲面をプロットする。
   * 
   * @see org.obvotec.tool.graph.AbstractPlotter#plot3DSurface(org.obvotec.nfc.matrix.DoubleMatrix, org.obvotec.nfc.matrix.DoubleMatrix, org.obvotec.nfc.matrix.DoubleMatrix, java.lang.String, java.lang.String,
   *      java.lang.String)
   */
  @Override
  public void plot3DSurface(final DoubleMatrix xData, final DoubleMatrix yData, final DoubleMatrix zData, final String lineName, final String attribute1, final String attribute2) {
    if (this.keepingLineProperties == false) {
      this.resetLineProperties();
    }
    // データセットが何列あるかの計算
    final int xSize = xData.getRowSize();
    // Here xData's shape drives the grid, whereas plot3D reads zData's.
    final int ySize = xData.getColumnSize();
    this.setLineSize(1);
    final String dataFile = this.getDataFilePath(0);
    try {
      // Each row ends with a single blank line, which gnuplot reads as the end of one scan line of
      // a grid surface rather than a new index block.
      final PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(dataFile)));
      for (int i = 1; i <= xSize; i++) {
        for (int j = 1; j <= ySize; j++) {
          pw.println(xData.getDoubleElement(i, j) + " " + yData.getDoubleElement(i, j) + " " + zData.getDoubleElement(i, j));
        }
        pw.println("");
      }
      pw.close();
    } catch (final IOException e) {
      throw new PlotterException(e);
    }
    // Both setters register their decoration and redraw with the old plot strings before the
    // surface command replaces them.
    this.setParametric(true);
    this.setHidden3d(true);
    // 折れ線の名前を指定
    final String titleString = new StringBuilder(" title '").append(lineName).append("' ").toString();
    // The whole surface is one entry; the per-line property lists are not read here. Its command
    // is also kept aside, so showing line 1 again restores the surface.
    final String command = new StringBuilder("splot '").append(dataFile).append("'").append(" ").append(attribute1).append(" ").append(titleString).append(" ").append(attribute2).toString();
    this.plotStrings.clear();
    this.removedPlotStrings.clear();
    this.plotStrings.add(command);
    this.removedPlotStrings.add(command);
    this.gnuplot.redraw();
  }

  /**
   * Builds the path of data file number for this canvas; the same canvas, gnuplot and number give
   * the same path as long as their hash codes stay the same, which is how reset finds files to
   * delete.
   */
  private String getDataFilePath(final int number) {
    String fname;
    if (this.possibleLongFilename) {
      int pid = this.gnuplot.hashCode();
      // For number 0 the long form is plot-, the gnuplot's hash code, -w-c, this canvas's hash
      // code and -l0; the short form is wc, the canvas hash code, l0 and .dat.
      fname = new StringBuilder("plot-").append(pid).append("-w").append("-c").append(this.hashCode()).append("-l").append(number).toString();
    } else {
      fname = new StringBuilder("wc").append(this.hashCode()).append("l").append(number).append(".dat").toString();
    }
    final File baseDir = this.gnuplot.getWorkingDirectory();
    // Without a working directory the file is placed relative to the process's current directory;
    // the path is made absolute either way, so the plot command names the file wherever gnuplot
    // runs.
    final File dataFile = baseDir != null ? new File(baseDir, fname) : new File(fname);
    return dataFile.getAbsolutePath();
  }

  /**
   * Deletes files 0 through lineSize - 1. A missing file or one that cannot be deleted is passed
   * over, since File.delete only returns false.
   */
  private void removeDataFile() {
    for (int j = 0; j <= getLineSize() - 1; j++) {
      new File(getDataFilePath(j)).delete();
    }
  }

  /**
   * フレームのコマンドに続けて、指定されたコマンドをGnuplotに渡す。
   * 
   * @param command コマンド
   */
  public void doCommand(final String command) {
    // The frame command always goes before the given command. gnuplot 3's "set data style" is
    // "set style data" now.
    this.gnuplot.doCommand(this.frame.getCommand());
    this.gnuplot.doCommand(command.replace("set data style", "set style data"));
  }

  /**
   * 再描画
   */
  public void redraw() {
    // Order matters: first the frame, then the decorations, which begin with "unset label" and the
    // labels, then the plot or splot command that draws with them. With nothing plotted the last
    // command is "".
    this.gnuplot.doCommand(this.frame.getCommand());
    this.gnuplot.doCommand(getDecorationCommands());
    this.gnuplot.doCommand(getPlotCommand());
  }

  /**
   * グリッドが表示されるかどうかを取得する。
   * 
   * @return グリッドが表示される場合は true 、表示されない場合は false
   */
  public boolean isGridVisible() {
    // Reports the stored flag, which starts true, even if the grid decoration has not been sent
    // yet.
    return this.grid.isOn();
  }

  /**
   * 線の属性を初期化せずにキープしておくかどうかを設定する。
   * 
   * @param keepingLineProperties キープする場合は true
   */
  public void setKeepingLineProperties(boolean keepingLineProperties) {
    // When true, plot1D and plot2D neither clear nor extend the per-line lists and read each row's
    // properties from index i - 1. Lines then keep their widths, colors, names and visibility
    // across new data, as long as the lists cover every row.
    this.keepingLineProperties = keepingLineProperties;
  }

  /**
   * 線の属性を初期化せずにキープしておくかどうか
   * 
   * @return キープする場合は true
   */
  public boolean isKeepingLineProperties() {
    return this.keepingLineProperties;
  }
}
