/*
 * Builds a directed graph of a block diagram as a square sparse matrix of tag strings. Cell (i, j)
 * holds the tag of the element on the edge from node i to node j. Node 1 is the common start for
 * sources and the last node is the common end for sinks. Tags for control systems are bound to
 * them in a tag map, while ±1 gains and multiplexer and demultiplexer edges are plain tags. Most
 * add methods write edges and then call setupNodeDegree, which repeats until nothing changes,
 * carrying known node degrees (signal widths, -1 while unknown) across edges, into the bound
 * systems and through multiplexer sums. The sorted node getters read the port and source/sink maps
 * back in number order.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.obvotec.tool.control.system.graph.SparceStringMatrix;
import org.obvotec.tool.control.system.sink.ContinuousSink;
import org.obvotec.tool.control.system.sink.Exporter;
import org.obvotec.tool.control.system.sink.OutputPort;
import org.obvotec.tool.control.system.source.ContinuousSource;
import org.obvotec.tool.control.system.source.Ground;
import org.obvotec.tool.control.system.source.Importer;
import org.obvotec.tool.control.system.source.InputPort;

/**
 * 
 * 文字列の隣接行列
 * 
 * @see AdjacencyMatrix
 */
public class AdjacencyStringMatrix {
  private Map<String, ControlSystem> csMap = new HashMap<String, ControlSystem>();
  /**
   * Source number to the node it feeds, for sources that are not input ports; a HashMap, so
   * readers copy it into a TreeMap to get number order.
   */
  private Map<Integer, Integer> sourceMap = new HashMap<Integer, Integer>();
  /**
   * Input port number to the node it feeds; addSource rejects a number that is already present.
   */
  private Map<Integer, Integer> inputMap = new HashMap<Integer, Integer>();
  private Map<Integer, Integer> sinkMap = new HashMap<Integer, Integer>();
  private Map<Integer, Integer> outputMap = new HashMap<Integer, Integer>();
  /**
   * Multiplexer output node to the caller's input list, nulls kept; read again by
   * setupMultiplexerNodeDegree when not every input degree was known at add time.
   */
  private Map<Integer, List<Integer>> muxMap = new HashMap<Integer, List<Integer>>();
  /**
   * Demultiplexer input node to the caller's output list, nulls kept, used the same way by
   * setupDeMultiplexerNodeDegree.
   */
  private Map<Integer, List<Integer>> demuxMap = new HashMap<Integer, List<Integer>>();
  /**
   * Keyed by export number in a TreeMap so iteration is in number order; a repeated number
   * replaces the earlier exporter.
   */
  private Map<Integer, Exporter> exporterMap = new TreeMap<Integer, Exporter>();
  private Map<Integer, Importer> importerMap = new TreeMap<Integer, Importer>();

  /**
   * Shared counter for G and S tags, starting at 1; each addEdge(…, ControlSystem) and each
   * addMIMO call consumes one number, so the two tag kinds never share a number.
   */
  private int systemId = 1;
  private SparceStringMatrix elements;
  /**
   * Index n - 1 holds the degree of node n; -1 means not yet known.
   */
  private int[] nodeDegrees;

  /**
   * コンストラクタ
   * 
   * @param size 要素の大きさ
   */
  public AdjacencyStringMatrix(int size) {
    // The size counts start node 1 and end node size() as well as the inner nodes.
    this.elements = new SparceStringMatrix(size, size);

    this.nodeDegrees = new int[size];
    // Every degree starts unknown so that propagation can fill it.
    for (int i = 0; i < size; i++) {
      this.nodeDegrees[i] = -1;
    }
  }

  /**
   * 制御システムを組み込む（制御対象用）
   * 
   * @param inputNode 入力接点
   * @param outputNode 出力接点
   * @param system 制御システム
   */
  public void addEdge(int inputNode, int outputNode, ControlSystem system) {
    system.resetAutoSize();
    // With systemId 4 the edge is tagged "G4" and the system is bound to that tag before the
    // counter moves on.
    addEdge(inputNode, outputNode, "G" + this.systemId);
    setControlSystem("G" + this.systemId, system);
    this.systemId++;

    // 入力次数または出力次数を設定する
    if (!system.isAutoSize()) {
      // The start and end nodes never take a degree from a system; e.g. a fixed-size system with
      // input size 2 from node 3 sets node 3 to 2.
      if ((system.getInputSize() != -1) && (inputNode != 1)) {
        this.nodeDegrees[inputNode - 1] = system.getInputSize();
      }
      if ((system.getOutputSize() != -1) && outputNode != this.nodeDegrees.length) {
        this.nodeDegrees[outputNode - 1] = system.getOutputSize();
      }
    }

    setupNodeDegree();
  }

  /**
   * 制御システムを組み込む（制御器用）
   * 
   * @param inputNodes 入力ノード（複数）
   * @param outputNodes 出力ノード（複数）
   * @param controlSystem 制御システム
   */
  public void addMIMO(List<Integer> inputNodes, List<Integer> outputNodes, ControlSystem controlSystem) {
    // Every non-null input/output pair gets an edge with the same tag "S" + id, all bound to the
    // one controlSystem; no degree propagation runs here, so the next setupNodeDegree call picks
    // these edges up.
    for (Integer inputNode : inputNodes) {
      if (inputNode == null) {
        continue;
      }

      for (Integer outputNode : outputNodes) {
        if (outputNode == null) {
          continue;
        }

        // Stops at the first pair that already has an edge, still consuming the id so the next tag
        // stays unique.
        if (hasEdge(inputNode, outputNode)) {
          // マルチエッジはサポートしていないので，全てのアークセットを無視する
          this.systemId++;
          return;
        }

        controlSystem.resetAutoSize();
        addEdge(inputNode, outputNode, "S" + this.systemId);
        setControlSystem("S" + this.systemId, controlSystem);
      }
    }
    this.systemId++;
  }

  /**
   * @param inputNode 入力ノード番号
   * @param outputNode 出力ノード番号
   * @return エッジが存在するなら<code>true</code>
   */
  public boolean hasEdge(int inputNode, int outputNode) {
    return this.elements.hasElement(inputNode, outputNode);
  }

  /**
   * ＋／－１ゲインを組み込む
   * 
   * @param inputNode 入力接点
   * @param outputNode 出力接点
   * @param isPlus +。trueの場合、+1 。falseの場合 -1
   */
  public void addUnitEdge(int inputNode, int outputNode, boolean isPlus) {
    // P and N tags have no system bound, so only node degrees carry their width.
    if (isPlus) {
      addEdge(inputNode, outputNode, "P");
    } else {
      addEdge(inputNode, outputNode, "N");
    }
    // The known side is copied to the unknown side, e.g. input -1 and output 3 makes both 3; if
    // both are known nothing changes, even when they differ.
    if ((this.nodeDegrees[inputNode - 1] == -1) && (this.nodeDegrees[outputNode - 1] != -1)) {
      this.nodeDegrees[inputNode - 1] = this.nodeDegrees[outputNode - 1];
    }
    if ((this.nodeDegrees[outputNode - 1] == -1) && (this.nodeDegrees[inputNode - 1] != -1)) {
      this.nodeDegrees[outputNode - 1] = this.nodeDegrees[inputNode - 1];
    }
    setupNodeDegree();
  }

  /**
   * マルチプレクサを追加する <br>
   * <ul>
   * <li>入力接点の順番を、マルチプレクサの入力における順番とする。</li>
   * <li>null の入力接点は無視する。</li>
   * <li>全ての入力接点の次数が分かるとき、出力接点の次数はその和となる。</li>
   * </ul>
   * 
   * @param inputNodes 入力接点。配列の順序が入力の順番を表す。同一要素が含まれていてもいい
   * @param outputNode 出力接点
   */
  public void addMultiplexer(List<Integer> inputNodes, int outputNode) {
    // The list is stored before any degree is known so that later propagation passes can finish
    // the sum.
    this.muxMap.put(Integer.valueOf(outputNode), inputNodes);
    for (int i = 1; i <= inputNodes.size(); i++) {
      Integer inputNode = inputNodes.get(i - 1);
      if (inputNode == null) {
        continue;
      }
      // Position i counts null entries too: inputs [3, null, 5] into node 7 give edges "M1/3" from
      // 3 and "M3/3" from 5.
      addEdge(inputNode, outputNode, "M" + i + "/" + inputNodes.size());
    }
    int nodeSum = 0;
    for (Integer inputNode : inputNodes) {
      if (inputNode == null) {
        continue;
      }
      // Any unknown input degree returns without setting the output or propagating;
      // setupMultiplexerNodeDegree completes the sum later.
      int nodeDegree = this.nodeDegrees[inputNode - 1];
      if (nodeDegree == -1) {
        return;
      }
      nodeSum += nodeDegree;
    }
    // Inputs of degree 2 and 3 give an output degree of 5; a list with only nulls gives 0.
    this.nodeDegrees[outputNode - 1] = nodeSum;
    setupNodeDegree();
  }

  /**
   * サムブロックを追加する <br>
   * <ul>
   * <li>入力接点の順番とそれに対応するboolean配列の順番がプラス・マイナスのゲインの順番を定め、サムブロックの入力順をも定める。</li>
   * <li>null の入力接点は無視され、対応するboolean配列要素も使われない。</li>
   * <li>第１引数の要素数と第２引数の要素数が異なるときエラー。</li>
   * </ul>
   * 
   * @param inputNodes 入力接点。配列の順序が入力の順番を表す。同一要素が含まれていてもいい
   * @param outputNode 出力接点
   * @param isPlus プラスかマイナスかを決めるための並列のboolean配列。inputNodesと順番が対応
   */
  public void addSum(List<Integer> inputNodes, int outputNode, List<Boolean> isPlus) {
    // Both lists must have the same length, null entries included, since they are matched by
    // index.
    if (inputNodes.size() != isPlus.size()) {
      throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.8")); //$NON-NLS-1$
    }
    for (int i = 0; i < inputNodes.size(); i++) {
      Integer inputNode = inputNodes.get(i);
      if (inputNode == null) {
        continue;
      }
      // Each input becomes a ±1 edge, so all non-null inputs and the output end up with one shared
      // degree.
      addUnitEdge(inputNode, outputNode, isPlus.get(i).booleanValue());
    }
  }

  /**
   * Only outputs still at -1 are filled, and the result is true when at least one was, which makes
   * setupNodeDegree run another pass.
   */
  private boolean setupMultiplexerNodeDegree() {
    boolean everythingOK = false;
    for (Integer outputNode : this.muxMap.keySet()) {
      if (this.nodeDegrees[outputNode - 1] != -1) {
        continue;
      }
      List<Integer> inputNodes = this.muxMap.get(outputNode);

      int nodeSum = 0;
      boolean allKnown = true;
      for (Integer inputNode : inputNodes) {
        if (inputNode == null) {
          continue;
        }
        if (this.nodeDegrees[inputNode - 1] == -1) {
          allKnown = false;
          break;
        }
        nodeSum += this.nodeDegrees[inputNode - 1];
      }
      // 次数が未確定の入力接点があれば出力接点の次数は決めない
      if (!allKnown) {
        continue;
      }
      this.nodeDegrees[outputNode - 1] = nodeSum;
      everythingOK = true;
    }
    return everythingOK;
  }

  /**
   * デマルチプレクサを追加する。<br>
   * <ul>
   * <li>１入力複数出力のi番目は、マルチプレクサの入力接点の順番と同様、 第２引数の配列要素順で表現される。</li>
   * <li>重みにDがつく以外はマルチプレクサと同様の処理</li>
   * <li>入力のチェックをするときに複数の出力のdemux以外からの入力があった場合にエラーとすべきだが、現状ではエラーチェックしない</li>
   * </ul>
   * 
   * @param inputNode 入力接点
   * @param outputNodes 出力接点。配列の順序が出力の順番を表す。同一要素が含まれていてもいい
   */
  public void addDeMultiplexer(int inputNode, List<Integer> outputNodes) {
    // Mirror of addMultiplexer: the input node's degree is the sum of the output degrees, e.g.
    // outputs of degree 1 and 2 give 3.
    this.demuxMap.put(Integer.valueOf(inputNode), outputNodes);
    for (int i = 1; i <= outputNodes.size(); i++) {
      Integer outputNode = outputNodes.get(i - 1);
      if (outputNode == null) {
        continue;
      }
      addEdge(inputNode, outputNode, "D" + i + "/" + outputNodes.size());
    }

    int nodeSum = 0;
    for (Integer outputNode : outputNodes) {
      if (outputNode == null) {
        continue;
      }
      int nodeDegree = this.nodeDegrees[outputNode - 1];
      if (nodeDegree == -1) {
        return;
      }
      nodeSum += nodeDegree;
    }
    this.nodeDegrees[inputNode - 1] = nodeSum;
    setupNodeDegree();
  }

  /**
   * Mirror of setupMultiplexerNodeDegree for demultiplexer input nodes, with the same return
   * meaning.
   */
  private boolean setupDeMultiplexerNodeDegree() {
    boolean everythingOK = false;

    for (Integer inputNode : this.demuxMap.keySet()) {
      if (inputNode == null) {
        continue;
      }
      if (this.nodeDegrees[inputNode - 1] != -1) {
        continue;
      }
      List<Integer> outputNodes = this.demuxMap.get(inputNode);

      int nodeSum = 0;
      boolean allKnown = true;
      for (Integer outputNode : outputNodes) {
        if (outputNode == null) {
          continue;
        }
        if (this.nodeDegrees[outputNode - 1] == -1) {
          allKnown = false;
          break;
        }
        nodeSum += this.nodeDegrees[outputNode - 1];
      }
      // 次数が未確定の出力接点があれば入力接点の次数は決めない
      if (!allKnown) {
        continue;
      }
      this.nodeDegrees[inputNode - 1] = nodeSum;
      everythingOK = true;
    }
    return everythingOK;
  }

  /**
   * 外部入力をつなぐ <br>
   * 
   * <ul>
   * <li>接点１から入力接点へのエッジを作る。</li>
   * <li>同じ番号の入力ポートを重複して登録するとエラー。</li>
   * </ul>
   * 
   * @param inputNode 入力接点
   * @param inSystem ソース系などの列情報オブジェクト
   * @param importNumber ソース系の番号
   */
  public void addSource(int inputNode, ControlSystem inSystem, int importNumber) {
    inSystem.resetAutoSize();
    SystemOperator system = inSystem.getSystemOperator();

    // Importのインスタンス保存と列ノード設定
    if (system instanceof Importer) {
      // Importers are stored whether or not they are input ports.
      this.importerMap.put(Integer.valueOf(importNumber), (Importer) system);
    }
    if (system instanceof InputPort) {
      // A repeated input port number throws.
      if (this.inputMap.containsKey(Integer.valueOf(importNumber))) {
        throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.11")); //$NON-NLS-1$
      }
      this.inputMap.put(Integer.valueOf(importNumber), Integer.valueOf(inputNode));
      String weight = "I" + importNumber;
      // Input ports hang on the start node with tag "I" + number, e.g. port 2 gives "I2".
      addEdge(1, inputNode, weight);
      setControlSystem(weight, inSystem);
    } else {
      this.sourceMap.put(Integer.valueOf(importNumber), Integer.valueOf(inputNode));
      // Other sources go through the public addEdge, so they get a G tag, consume a systemId and
      // may set the node degree from their output size there.
      addEdge(1, inputNode, inSystem);
    }

    if (system instanceof ContinuousSource) {
      int inSystemSize = inSystem.getOutputSize();
      // An auto-sized source writes its size only when known; a fixed-size source writes its size
      // as is.
      if (((ContinuousSource) system).isAutoSize()) {
        //自動サイズなら
        if (inSystemSize != -1) {
          this.nodeDegrees[inputNode - 1] = inSystemSize;
          setupNodeDegree();
        }
      } else {
        //自動サイズでなければ
        this.nodeDegrees[inputNode - 1] = inSystemSize;
        setupNodeDegree();
      }
      // The degree settled by propagation is written back into the source's output size.
      int nodeSize = this.nodeDegrees[inputNode - 1];
      if (nodeSize != -1) {
        // システム行列から得られたノード次数をimportオブジェクトへセットアップ
        system.setOutputSize(nodeSize);
      }
    }
  }

  /**
   * 外部出力接続をつくる
   * 
   * @param outputNode 出力接点
   * @param outSystem 列情報オブジェクト
   * @param exportNumber エクスポート番号
   */
  public void addSink(int outputNode, ControlSystem outSystem, int exportNumber) {
    outSystem.resetAutoSize();
    SystemOperator system = outSystem.getSystemOperator();

    //Exportのインスタンス保存と行ノード設定
    if (system instanceof Exporter) {
      this.exporterMap.put(Integer.valueOf(exportNumber), (Exporter) system);
    }
    if (system instanceof OutputPort) {
      if (this.outputMap.containsKey(Integer.valueOf(exportNumber))) {
        throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.13")); //$NON-NLS-1$
      }
      this.outputMap.put(Integer.valueOf(exportNumber), Integer.valueOf(outputNode));
      String tag = "O" + exportNumber;
      // Output ports hang on the end node size() with tag "O" + number; other sinks get a G tag
      // through the public addEdge.
      addEdge(outputNode, size(), tag);
      setControlSystem(tag, outSystem);
    } else {
      this.sinkMap.put(Integer.valueOf(exportNumber), Integer.valueOf(outputNode));
      addEdge(outputNode, size(), outSystem);
    }

    if (system instanceof ContinuousSink) {
      int outSystemSize = outSystem.getInputSize();
      if (((ContinuousSink) system).isAutoSize()) {
        if (outSystemSize != -1) {
          this.nodeDegrees[outputNode - 1] = outSystemSize;
          setupNodeDegree();
        }
      } else {
        this.nodeDegrees[outputNode - 1] = outSystemSize;
        setupNodeDegree();
      }
      int nodeSize = this.nodeDegrees[outputNode - 1];

      if (nodeSize != -1) {
        // システム行列から得られたノード次数をexportオブジェクトへセットアップ
        system.setInputSize(nodeSize);
      }
    }

  }

  /**
   * 接点1からの出力をつなぐ接点をInputMapの順で見つける
   * 
   * @return 接点1からのシステムの接点を入力ポート、ソースの順に並べたリスト
   */
  public List<Integer> getSortedInputSourceNodes() {
    List<Integer> list = new ArrayList<Integer>();
    // The HashMaps have no order, so entries are copied into TreeMaps to list input ports and then
    // sources by number; inputMap {2→5, 1→4} with sourceMap {1→6} gives [4, 5, 6].
    SortedMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
    for (Integer key : this.inputMap.keySet()) {
      map.put(key, this.inputMap.get(key));
    }
    for (Integer nodeNumber : map.values()) {
      ControlSystem cs = getControlSystem(getWeightOfEdge(1, nodeNumber));
      // A node is kept only when the system tagged on edge (1, node) is of the expected kind.
      if (cs.getSystemOperator() instanceof InputPort) {
        list.add(nodeNumber);
      }
    }
    SortedMap<Integer, Integer> importerMap = new TreeMap<Integer, Integer>();
    for (Integer key : this.sourceMap.keySet()) {
      importerMap.put(key, this.sourceMap.get(key));
    }
    for (Integer nodeNumber : importerMap.values()) {
      ControlSystem cs = getControlSystem(getWeightOfEdge(1, nodeNumber));
      if (!(cs.getSystemOperator() instanceof InputPort)) {
        list.add(nodeNumber);
      }
    }
    return list;
  }

  /**
   * シンク、出力ポートの番号順に応じた出力系の接点を用意する
   * 
   * @return シンク、出力ポートの順に並べた接点のリスト
   */
  public List<Integer> getSortedOutputSinkNodes() {
    // 接点
    List<Integer> result = new ArrayList<Integer>();
    // 行サイズ
    int rowSize = this.elements.getRowSize();

    // Sinks come before output ports here, the reverse of the input side; the end node is taken as
    // the row size.
    SortedMap<Integer, Integer> exportToSinkMap = new TreeMap<Integer, Integer>();
    for (Integer key : this.sinkMap.keySet()) {
      exportToSinkMap.put(key, this.sinkMap.get(key));
    }
    for (Integer nodeNumber : exportToSinkMap.values()) {
      ControlSystem cs = getControlSystem(getWeightOfEdge(nodeNumber, rowSize));
      if (!(cs.getSystemOperator() instanceof OutputPort)) {
        result.add(nodeNumber);
      }
    }

    SortedMap<Integer, Integer> exportToOutputMap = new TreeMap<Integer, Integer>();
    for (Integer key : this.outputMap.keySet()) {
      exportToOutputMap.put(key, this.outputMap.get(key));
    }
    for (Integer nodeNumber : exportToOutputMap.values()) {
      ControlSystem cs = getControlSystem(getWeightOfEdge(nodeNumber, rowSize));
      if (cs.getSystemOperator() instanceof OutputPort) {
        result.add(nodeNumber);
      }
    }
    return result;
  }

  /**
   * 指定したタグの制御システムを取得します
   * 
   * @param tag タグ
   * @return 制御システム
   */
  public ControlSystem getControlSystem(String tag) {
    return this.csMap.get(tag);
  }

  /**
   * 接点を接続します。
   * 
   * @param inputNode 入力接点番号
   * @param outputNode 出力接点番号
   * @param weight 重み要素文字列（タグ）
   */
  private void addEdge(int inputNode, int outputNode, String weight) {
    this.elements.setElement(inputNode, outputNode, weight);
  }

  /**
   * タグ<code>tag</code>に<code>system</code>を結びつけます。
   * 
   * @param tag タグ
   * @param system システム
   */
  private void setControlSystem(String tag, ControlSystem system) {
    this.csMap.put(tag, system);
  }

  /**
   * エッジの重みを取得します。
   * 
   * @param inputNode 入力接点番号
   * @param outputNode 出力接点番号
   * @return エッジの重み文字列
   */
  public String getWeightOfEdge(int inputNode, int outputNode) {
    return this.elements.getElement(inputNode, outputNode);
  }

  /**
   * 行列の大きさを取得
   * 
   * @return 大きさの整数
   */
  public int size() {
    return this.elements.getColumnSize();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return this.elements.toString();
  }

  /**
   * 行列を印字します。
   */
  public void print() {
    this.elements.print();
  }

  /**
   * 接点の次数を取得する
   * 
   * @param nodeNumber 取得したい接点次数
   * @return 整数
   */
  public int getNodeDegree(int nodeNumber) {
    return this.nodeDegrees[nodeNumber - 1];
  }

  /**
   * 接点次数を設定する
   * 
   * @param nodeNumber セットしたい接点番号
   * @param degree 接点次数（自動設定を行う場合は-1）
   */
  public void setNodeDegree(int nodeNumber, int degree) {
    this.nodeDegrees[nodeNumber - 1] = degree;
    setupNodeDegree();
  }

  /**
   * 全ての接点ノードの次数を設定しようと試みる
   * 
   * <ul>
   * <li>始点ノード（接点番号１）・終点ノードの次数はシステムから設定しない。</li>
   * <li>±１ゲインは常に連結する行／列と同次数とする</li>
   * </ul>
   */

  void setupNodeDegree() {
    boolean everythingOK;
    do {
      everythingOK = false;
      for (int i = 1; i <= size(); i++) {
        for (int j = 1; j <= size(); j++) {
          String elem = this.elements.getElement(i, j);
          // An empty string means there is no edge in this cell.
          if (elem.length() == 0) {
            // 何もないところは無視
            continue;
          }
          ControlSystem controlSystem = getControlSystem(elem);
          // Null for P, N, M and D tags, which have no bound system.
          SystemOperator system = controlSystem == null ? null : controlSystem.getSystemOperator();

          if (system != null) {
            if ((this.nodeDegrees[i - 1] == -1) && (this.nodeDegrees[j - 1] != -1)) {
              // A BlockSystem with more than one output node is left alone here. Otherwise the
              // column degree fixes the system's output size, and an input size the system then
              // reports fills the row node, e.g. column 3 sets output 3 and a reported input 2
              // sets node i to 2.
              if (!(system instanceof BlockSystem) || (((BlockSystem) system).getOutputNodeSize() == 1)) {
                // Systemの出力次数を設定する
                system.setOutputSize(this.nodeDegrees[j - 1]);

                // The start node never takes its degree from a system.
                if (i != 1 && this.nodeDegrees[i - 1] == -1) {
                  int nodeSize = system.getInputSize();
                  if (nodeSize != -1) {
                    everythingOK = true;
                    this.nodeDegrees[i - 1] = nodeSize;
                  }
                }
              }
            }

            if ((this.nodeDegrees[j - 1] == -1) && (this.nodeDegrees[i - 1] != -1)) {
              if (!(system instanceof BlockSystem) || (((BlockSystem) system).getInputNodeSize() == 1)) {
                // Systemの入力次数を設定する
                system.setInputSize(this.nodeDegrees[i - 1]);

                // The end node never takes its degree from a system.
                if (j != this.nodeDegrees.length && this.nodeDegrees[j - 1] == -1) {
                  int nodeSize = system.getOutputSize();
                  if (nodeSize != -1) {
                    everythingOK = true;
                    this.nodeDegrees[j - 1] = nodeSize;
                  }
                }
              }
            }

            // A Ground whose output node j has an M edge in its row and whose size is still
            // unknown gets width 0, so the multiplexer sum can complete, e.g. inputs of degree 2
            // and a ground give 2.
            if (system instanceof Ground && isConnectedToMultiplexer(j - 1)) {
              int nodeSize = system.getOutputSize();
              if (nodeSize == -1) {
                everythingOK = true;
                this.nodeDegrees[j - 1] = 0;
                system.setOutputSize(0);
              }
            }

          } else // Unitや-Unitなら
          {
            // Same two-way copy as addUnitEdge; M and D tags fall through and are handled by the
            // sum methods below.
            if ((elem.equals("P")) || (elem.equals("N"))) {
              if ((this.nodeDegrees[i - 1] == -1) && (this.nodeDegrees[j - 1] != -1)) {
                everythingOK = true;
                this.nodeDegrees[i - 1] = this.nodeDegrees[j - 1];
              }
              if ((this.nodeDegrees[j - 1] == -1) && (this.nodeDegrees[i - 1] != -1)) {
                everythingOK = true;
                this.nodeDegrees[j - 1] = this.nodeDegrees[i - 1];
              }
            }
          }
        }
      }
      // The sum methods run after each full scan; their results count as changes too.
      if (setupMultiplexerNodeDegree()) {
        everythingOK = true;
      }
      if (setupDeMultiplexerNodeDegree()) {
        everythingOK = true;
      }
    } while (everythingOK);

    // A final pass pushes the settled degrees into systems whose sizes are still unknown.
    setInputSizeAndOutputSize();
  }

  /**
   * n is a 0-based index, so row n + 1 is scanned for any edge whose tag starts with M.
   */
  private boolean isConnectedToMultiplexer(int n) {
    for (int j = 1; j <= size(); j++) {
      String elem = this.elements.getElement(n + 1, j);
      if ((elem.length() != 0) && (elem.startsWith("M"))) {
        return true;
      }
    }
    return false;
  }

  /**
   * 接点次数をInputSizeとOutputSizeに設定する。
   */
  private void setInputSizeAndOutputSize() {
    // Runs once with no repeat. A system with an unknown input size takes the row degree, and the
    // output size it then reports overwrites the column node; the symmetric step does the same for
    // output sizes. Unlike setupNodeDegree, this may change nodes 1 and size() and degrees that
    // are already known.
    int elemN = size();

    for (int i = 1; i <= elemN; i++) {
      for (int j = 1; j <= elemN; j++) {
        String elem = this.elements.getElement(i, j);
        if (elem.length() != 0) {
          ControlSystem controlSystem = getControlSystem(elem);
          SystemOperator system = controlSystem == null ? null : controlSystem.getSystemOperator();

          if (system != null) {
            // InputSizeを設定
            int row = this.nodeDegrees[i - 1];
            if (row != -1 && system.getInputSize() == -1) {
              system.setInputSize(row);

              int nodeSize = system.getOutputSize();
              if (nodeSize != -1) {
                this.nodeDegrees[j - 1] = nodeSize;
              }
            }
            // OutputSizeを設定
            int col = this.nodeDegrees[j - 1];
            if ((col != -1) && (system.getOutputSize() == -1)) {

              system.setOutputSize(col);

              int nodeSize = system.getInputSize();
              if (nodeSize != -1) {
                this.nodeDegrees[i - 1] = nodeSize;
              }
            }
          }
        }
      }
    }
  }
}
