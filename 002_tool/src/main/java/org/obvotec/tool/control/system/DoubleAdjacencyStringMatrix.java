/*
 * Builds a string-labelled adjacency matrix of signal flow between 1-based nodes, where node 1 is
 * the source side and the last node is the sink side. Edge labels are either system tags ("G",
 * "S", "I", "O" plus a number) looked up in csMap, or the plain labels "P"/"N" for signed unit
 * edges and "M"/"D" for multiplexer and demultiplexer slots. Most add methods record an edge and
 * then call setupNodeDegree. That method repeatedly spreads known node degrees (-1 means unknown)
 * across edges, mux groups and demux groups until a pass changes nothing, then pushes the sizes
 * into the control systems. Source and sink index maps let the sorted getters list nodes ordered
 * by external index.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.obvotec.tool.control.system.graph.SparceStringMatrix;
import org.obvotec.tool.control.system.sink.DoubleContinuousSink;
import org.obvotec.tool.control.system.sink.DoubleOutputPort;
import org.obvotec.tool.control.system.sink.Exporter;
import org.obvotec.tool.control.system.source.DoubleContinuousSource;
import org.obvotec.tool.control.system.source.DoubleGround;
import org.obvotec.tool.control.system.source.DoubleInputPort;
import org.obvotec.tool.control.system.source.Importer;

/**
 * 隣接文字列行列<br>
 * elementsの値が""（空文字）の場合は，0要素を意味する<br>
 * 
 * 隣接行列の要素は，
 * どのノードからどのノードに信号が行くのかを表す行列である．<br>
 */
public class DoubleAdjacencyStringMatrix {
	
	/**
	 * Maps a tag to its builder; several edges can share one tag, as addMIMO does, and labels such
	 * as "P" or "M1/2" have no entry, so lookups for them return null.
	 */
	private Map<String, DoubleSystemBuilder> csMap = new HashMap<String, DoubleSystemBuilder>();
	/**
	 * Index of a non-port source mapped to the node it feeds from node 1; inputMap holds the same
	 * for input ports.
	 */
	private Map<Integer, Integer> sourceMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> inputMap = new HashMap<Integer, Integer>();
	/**
	 * Index of a non-port sink mapped to the node that feeds the last node; outputMap holds the
	 * same for output ports.
	 */
	private Map<Integer, Integer> sinkMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> outputMap = new HashMap<Integer, Integer>();
	
	/**
	 * Mux output node mapped to its input list, kept so its degree can be summed later once every
	 * input degree is known; demuxMap does the reverse for demux inputs.
	 */
	private Map<Integer, List<Integer>> muxMap = new HashMap<Integer, List<Integer>>();
	private Map<Integer, List<Integer>> demuxMap = new HashMap<Integer, List<Integer>>();
	
	/**
	 * TreeMap keeps importers and exporters ordered by their index.
	 */
	private Map<Integer, Exporter> exporterMap = new TreeMap<Integer, Exporter>();
	private Map<Integer, Importer> importerMap = new TreeMap<Integer, Importer>();
	
	/**
	 * Counter shared by "G" and "S" tags; starts at 1.
	 */
	private int systemId = 1;
	
	private SparceStringMatrix elements;
	/**
	 * Signal width per node, stored at node minus 1; -1 means not yet known.
	 */
	private int[] nodeDegrees;
	
	/**
	 * 空の隣接行列(0要素)でインスタンスを生成する<br>
	 * 
	 * @param size ノードの数
	 */
	public DoubleAdjacencyStringMatrix(int size) {
		this.elements = new SparceStringMatrix(size, size);
		this.nodeDegrees = new int[size];
		for(int i = 0; i < size; i++) {
			// Every node starts unknown, so degrees come only from added systems, setNodeDegree or
			// propagation.
			this.nodeDegrees[i] = -1;
		}
	}
	
	/**
	 * 制御システムを重みとするエッジを追加する。<br>
	 * 
	 * エッジにはタグ"G"+番号を割り当て，そのタグで制御システムを登録する。<br>
	 * 
	 * @param i 開始ノード
	 * @param j 終了ノード
	 * @param targetSystem エッジに対応する制御システム
	 */
	public void addEdge(int i, int j, DoubleSystemBuilder targetSystem) {
		targetSystem.resetAutoSize();
		// The tag is built from the current counter, for example "G1" on the first call, and is
		// registered before the counter advances so the next system gets a new tag.
		this.addEdge(i, j, "G" + this.systemId);
		setControlSystem("G" + this.systemId, targetSystem);
		this.systemId++;
		
		if(!targetSystem.isAutoSize()) {
			if(targetSystem.getInputSize() != -1) {
				// Node 1 is the shared source side, so it never takes a system's input size.
				if(i!=1) this.nodeDegrees[i - 1] = targetSystem.getInputSize();
			}
			if(targetSystem.getOutputSize() != -1) {
				// The last node is the shared sink side, so it never takes a system's output size.
				if(j!=this.nodeDegrees.length) this.nodeDegrees[j - 1] = targetSystem.getOutputSize();
			}
		}
		
		this.setupNodeDegree();
	}
	
	/**
	 * multipleInputNodes={i1, i2, ...}
	 * multipleOutputNodes={j1, j2, ...}
	 * 
	 * @param multipleInputNodes 入力ノード
	 * @param multipleOutputNodes 出力ノード
	 * @param targetSystem 多入力多出力の制御システム
	 */
	public void addMIMO(List<Integer> multipleInputNodes, List<Integer> multipleOutputNodes, DoubleSystemBuilder targetSystem) {
		// Every input/output pair gets its own edge, all tagged with the same "S" number and
		// builder. For example, inputs {2,3} and output {5} give edges 2→5 and 3→5, both tagged
		// "S4" when systemId is 4. Null entries are skipped, and no degree propagation runs here.
		for(Integer ii : multipleInputNodes) {
			if(ii == null) continue;
			for(Integer jj : multipleOutputNodes) {
				if(jj == null) continue;
				// If any pair already has an edge, the method advances systemId and returns.
				if(this.hasEdge(ii, jj)) {
					this.systemId++;
					// Pairs already added before the clash keep their edges and registration.
					return;
				}
				targetSystem.resetAutoSize();
				this.addEdge(ii, jj, "S" + this.systemId);
				setControlSystem("S" + this.systemId, targetSystem);
			}
		}
		this.systemId++;
	}
	
	/**
	 * 隣接行列の要素表現が0でないかチェックする。<br>
	 * 
	 * @param i 開始ノード
	 * @param j 終了ノード
	 * @return エッジがあればtrue
	 */
	public boolean hasEdge(int i, int j) {
		return this.elements.hasElement(i, j);
	}
	
	/**
	 * 符号付きの単位エッジを追加する。<br>
	 * 
	 * @param i 開始ノード
	 * @param j 終了ノード
	 * @param positive 正ならtrue
	 */
	public void addUnitEdge(int i, int j, boolean positive) {
		// "P"/"N" labels have no csMap entry, so setupNodeDegree handles them in its branch for
		// labels without a system, copying the degree straight across.
		if(positive)
			this.addEdge(i, j, "P");
		else
			this.addEdge(i, j, "N");
		
		// 入力端子数と出力端子数の後追い決定
		if(this.nodeDegrees[i - 1] == -1 && this.nodeDegrees[j - 1] != -1) this.nodeDegrees[i - 1] = this.nodeDegrees[j - 1];
		// Runs after the reverse copy, so at most one direction fills in; if both ends are
		// unknown, nothing changes until later propagation.
		if(this.nodeDegrees[j - 1] == -1 && this.nodeDegrees[i - 1] != -1) this.nodeDegrees[j - 1] = this.nodeDegrees[i - 1];
		
		this.setupNodeDegree();
	}
	
	/**
	 * マルチプレクサを追加する。<br>
	 * 出力ノードの次数は入力ノードの次数の合計となる。
	 * 
	 * @param multipleInputNodes 入力ノード
	 * @param j 出力先ノード
	 */
	public void addMultiplexer(List<Integer> multipleInputNodes, int j){
		// Recorded first so setupMultiplexerNodeDegree can still size j later if an input degree
		// is unknown now.
		muxMap.put(j, multipleInputNodes);
		// ii is the 1-based slot, so the second of three inputs gets label "M2/3"; null inputs
		// skip the edge but still count in the denominator.
		for(int ii = 1; ii <= multipleInputNodes.size(); ii++) {
			Integer i = multipleInputNodes.get(ii-1);
			if(i == null)
				continue;
			else
				this.addEdge(i, j, "M"+ii+"/"+multipleInputNodes.size());
		}
		
		int outputSize = 0;
		for(Integer i : multipleInputNodes) {
			if(i == null)
				continue;
			int depth = i;
			int amount = this.nodeDegrees[depth-1];
			// Any unknown input stops the sum and skips propagation, leaving j at -1 for the
			// muxMap pass to resolve.
			if(amount == -1) return; 
			outputSize += amount;
		}
		// Output degree is the sum of input degrees; inputs of width 2 and 3 give j width 5.
		this.nodeDegrees[j-1] = outputSize;
		this.setupNodeDegree();
	}
	
	/**
	 * positiveList( true/false)で入力の正負を設定する。<br>
	 * 
	 * sum(inputList, outputNode, positiveList)<br>
	 * inputList  = {i1, i2, ... , iN}<br>
	 * positiveList = {p1, p2, ... , pN}<br>
	 * 入力のインデックスと正負のフラグの数が異なる場合は{@link IllegalArgumentException}をスローする
	 * 
	 * @param multipleInputNodes 入力ノード
	 * @param outputNode 出力ノード
	 * @param positives 入力の正負（<br>
	 * true : 正 <br>
	 * false : 負 <br>
	 */
	public void addSum(List<Integer> multipleInputNodes, int outputNode, List<Boolean> positives) {
		// Each input needs exactly one sign flag, matched by position.
		if(multipleInputNodes.size() != positives.size()) {
			throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.8")); //$NON-NLS-1$
		}
		
		// Each non-null input becomes a "P" or "N" edge to outputNode; a null input skips its flag
		// too.
		for(int ii = 0; ii < multipleInputNodes.size(); ii++) {
			Integer i = multipleInputNodes.get(ii);
			if(i == null)
				continue;
			else
				this.addUnitEdge(i, outputNode, positives.get(ii));
		}
	}
	
	/**
	 * muxの出力ノードの次数を更新する
	 * 
	 * @return 更新があればtrue
	 */
	private boolean setupMultiplexerNodeDegree() {
		boolean voted = false;
		// Only muxes whose output is still unknown are considered; the labelled continue abandons
		// a mux as soon as one input is unknown. Returning true makes setupNodeDegree loop again.
		mux:for(Integer j : muxMap.keySet()) {
			if(this.nodeDegrees[j-1] != -1)
				continue;
			List<Integer> inputs = muxMap.get(j);
			int outputSize = 0;
			for(Integer i : inputs) {
				if(i == null)
					continue;
				if(this.nodeDegrees[i-1] == -1)
					continue mux;
				outputSize += this.nodeDegrees[i-1];
			}
			this.nodeDegrees[j-1] = outputSize;
			voted = true;
		}
		return voted;
	}
	
	/**
	 * multipleOutputNodes={j1,j2,...}
	 * inputNodes={i}
	 * 
	 * @param i 入力ノード
	 * @param multipleOutputNodes 出力ノード
	 */
	public void addDeMultiplexer(int i, List<Integer> multipleOutputNodes){
		demuxMap.put(i, multipleOutputNodes);
		// Labels are "D" plus the 1-based slot over the list size, so outputs {4,5} give "D1/2"
		// and "D2/2".
		for(int jj = 1; jj <= multipleOutputNodes.size(); jj++) {
			Integer j = multipleOutputNodes.get(jj-1);
			if(j == null)
				continue;
			else
				this.addEdge(i, j, "D"+jj+"/"+multipleOutputNodes.size());
		}
		
		int inputSize = 0;
		for(Integer j : multipleOutputNodes) {
			if(j == null)
				continue;
			int output = j;
			int amount = this.nodeDegrees[output-1];
			// Mirrors addMultiplexer: any unknown output leaves the input node unsized, and
			// demuxMap retries it later.
			if(amount == -1) return; 
			inputSize += amount;
		}
		// Input degree is the sum of output degrees; outputs of width 1 and 2 give width 3.
		this.nodeDegrees[i-1] = inputSize;
		this.setupNodeDegree();
	}
	
	/**
	 * demuxの入力ノードの次数を更新する
	 * 
	 * @return 更新があればtrue
	 */
	private boolean setupDeMultiplexerNodeDegree() {
		boolean voted = false;
		// Same fixed-point step as the mux pass, summing output widths into the demux input node.
		demux:for(Integer i:demuxMap.keySet()) {
			if(i == null)
				continue;
			if(this.nodeDegrees[i-1] != -1)
				continue;
			List<Integer> outputs = demuxMap.get(i);
			int inputSize = 0;
			for(Integer j : outputs) {
				if(j == null)
					continue;
				if(this.nodeDegrees[j-1] == -1)
					continue demux;
				inputSize += this.nodeDegrees[j-1];
			}
			this.nodeDegrees[i-1] = inputSize;
			voted = true;
		}
		return voted;
	}
	
	/**
	 * ノード1から入力ノードへのエッジとしてソースを追加する。<br>
	 * 
	 * @param inputNode 入力ノードインデックス
	 * @param controlSystem ソースの制御システム
	 * @param index ソースの番号
	 */
	public void addSource(int inputNode, DoubleSystemBuilder controlSystem, int index) {
		controlSystem.resetAutoSize();
		final DoubleSystemOperator system = controlSystem.getSystemOperator();
		
		if(system instanceof Importer) {
			// Importers are recorded whether or not the system is an input port.
			importerMap.put(index, (Importer) system);
		}
		
		if(system instanceof DoubleInputPort) {
			// Input-port indices must be unique; a second non-port source with the same index just
			// replaces the sourceMap entry.
			if(this.inputMap.containsKey(index)) {
				throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.11")); //$NON-NLS-1$
			}
			this.inputMap.put(index, inputNode);
			String tag = "I" + index;
			// Port edges get the "I" tag; other sources go through the public addEdge and get a
			// "G" tag, which also applies the system's sizes to the nodes.
			this.addEdge(1, inputNode, tag);
			setControlSystem(tag, controlSystem);
		} else {
			this.sourceMap.put(index, inputNode);
			this.addEdge(1, inputNode, controlSystem);
		}
		
		if(system instanceof DoubleContinuousSource) {
			final int outputSize = controlSystem.getOutputSize();
			// The source's output size is forced onto the node unless the source is auto-size with
			// no known size.
			if(!((DoubleContinuousSource) system).isAutoSize() || outputSize!=-1 ) {
				this.nodeDegrees[inputNode - 1] = outputSize;
				this.setupNodeDegree();
			}
			int sv = this.nodeDegrees[inputNode - 1];
			// The node's degree, set here or inferred by propagation, is written back into the
			// source.
			if(sv != -1) system.setOutputSize(sv);
		}
	}
	
	/**
	 * 出力ノードから最終ノードへのエッジとしてシンクを追加する。<br>
	 * 
	 * @param outputNode 出力ノードインデックス
	 * @param controlSystem シンクの制御システム
	 * @param index シンクの番号
	 */
	public void addSink(int outputNode, DoubleSystemBuilder controlSystem, int index) {
		controlSystem.resetAutoSize();
		final DoubleSystemOperator system = controlSystem.getSystemOperator();
		
		if(system instanceof Exporter) {
			exporterMap.put(index, (Exporter) system);
		}
		
		if(system instanceof DoubleOutputPort) {
			if(this.outputMap.containsKey(index)) {
				throw new IllegalArgumentException(Messages.getString("AdjacencyStringMatrix.13")); //$NON-NLS-1$
			}
			this.outputMap.put(index, outputNode);
			String tag = "O" + index;
			// Sinks always end at the last node, size(), mirroring sources starting at node 1.
			this.addEdge(outputNode, this.size(), tag);
			setControlSystem(tag, controlSystem);
		} else {
			this.sinkMap.put(index, outputNode);
			this.addEdge(outputNode, this.size(), controlSystem);
		}
		
		// 入力と出力の推定
		if(system instanceof DoubleContinuousSink) {
			final int inputSize = controlSystem.getInputSize();
			// Mirrors addSource: a fixed or known input size sets the node, and the node's final
			// degree is pushed back into the sink.
			if(!((DoubleContinuousSink) system).isAutoSize() || inputSize!=-1 ) {
				this.nodeDegrees[outputNode - 1] = inputSize;
				this.setupNodeDegree();
			}
			final int sv = this.nodeDegrees[outputNode - 1];
			if(sv != -1) system.setInputSize(sv);
		}
	}
	
	/**
	 * {@link DoubleInputPort} or {@link DoubleContinuousSource}
	 * がエッジに対応づくソースノードとなるソートされたノードの一覧を取得する。
	 * 
	 * @return {@code List<Integer>}
	 */
	@SuppressWarnings("boxing")
	public List<Integer> getSortedInputSourceNodes() {
		// エッジからの逆引きを前提とした処理
		List<Integer> list = new ArrayList<Integer>();
		
		// 外部ノードマップに記録されている値を外部ノード番号でソート
		SortedMap<Integer, Integer> sm = new TreeMap<Integer, Integer>();
		// Copied into a TreeMap because HashMap iteration order is unspecified, so ports come out
		// in index order.
		Iterator<Integer> itr_key = this.inputMap.keySet().iterator();
		while(itr_key.hasNext()) {
			Integer s = itr_key.next();
			sm.put(s, this.inputMap.get(s));
		}
		
		// inputMapに記録されているノードとエッジについて
		Iterator<Integer> itr = sm.values().iterator();
		while(itr.hasNext()) {
			Integer externalNodeIndex = itr.next();
			String weight = this.getWeightOfEdge(1, externalNodeIndex); // 唯一つのエッジに割り当てられている文字列を取得
			DoubleSystemBuilder controlSystemHelper = this.getControlSystem(weight);
			DoubleSystemOperator controlSystem = controlSystemHelper.getSystemOperator();
			// Input ports come first by index, then the other sources by index in the second loop.
			if(controlSystem instanceof DoubleInputPort) {
				list.add(externalNodeIndex);
			}
		}
		// 外部ノードマップに記録されている値を外部ノード番号でソート
		SortedMap<Integer, Integer> sm_ = new TreeMap<Integer, Integer>();
		Iterator<Integer> itr_keyd = this.sourceMap.keySet().iterator();
		while(itr_keyd.hasNext()) {
			Integer s = itr_keyd.next();
			sm_.put(s, this.sourceMap.get(s));
		}
		Iterator<Integer> it = sm_.values().iterator();
		while(it.hasNext()) {
			Integer externalNodeIndex = it.next();
			String weight = this.getWeightOfEdge(1, externalNodeIndex); // 唯一つのエッジに割り当てられている文字列を取得
			DoubleSystemBuilder controlSystemHelper = this.getControlSystem(weight);
			DoubleSystemOperator controlSystem = controlSystemHelper.getSystemOperator();
			if(!(controlSystem instanceof DoubleInputPort)) {
				list.add(externalNodeIndex);
			}
		}
		
		return list;
	}
	
	/**
	 * {@link DoubleContinuousSink} or {@link DoubleOutputPort}
	 * がエッジに対応づくシンクノードとなるソートされたノードの一覧を取得する。<br>
	 * sinkMapのノードの後にoutputMapのノードが並ぶ。
	 * 
	 * @return {@code List<Integer>}
	 */
	@SuppressWarnings("boxing")
	public List<Integer> getSortedOutputSinkNodes() {
		// エッジからの逆引きを前提とした処理
		List<Integer> list = new ArrayList<Integer>();
		
		// Sink-side node; the matrix is built square, so this matches size().
		int out = this.elements.getRowSize();
		// 外部ノードマップに記録されている値を外部ノード番号でソート
		final SortedMap<Integer, Integer> sm = new TreeMap<Integer, Integer>();
		final Iterator<Integer> itr_key = this.sinkMap.keySet().iterator();
		while(itr_key.hasNext()) {
			final Integer s = itr_key.next();
			sm.put(s, this.sinkMap.get(s));
		}
		
		// sinkMapに記録されているノードとエッジについて
		final Iterator<Integer> itr = sm.values().iterator();
		while(itr.hasNext()) {
			final Integer externalNodeIndex = itr.next();
			final String weight = this.getWeightOfEdge(externalNodeIndex, out); // 唯一つのエッジに割り当てられている文字列を取得
			final DoubleSystemBuilder controlSystemHelper = this.getControlSystem(weight);
			final DoubleSystemOperator controlSystem = controlSystemHelper.getSystemOperator();
			// Sinks come first here; output ports are added after them.
			if(!(controlSystem instanceof DoubleOutputPort)) {
				list.add(externalNodeIndex);
			}
		}
		// 外部ノードマップに記録されている値を外部ノード番号でソート
		final SortedMap<Integer, Integer> sm_ = new TreeMap<Integer, Integer>();
		final Iterator<Integer> itr_keyd = this.outputMap.keySet().iterator();
		while(itr_keyd.hasNext()) {
			final Integer s = itr_keyd.next();
			sm_.put(s, this.outputMap.get(s));
		}
		final Iterator<Integer> it = sm_.values().iterator();
		while(it.hasNext()) {
			final Integer externalNodeIndex = it.next();
			final String weight = this.getWeightOfEdge(externalNodeIndex, out); // 唯一つのエッジに割り当てられている文字列を取得
			final DoubleSystemBuilder controlSystemHelper = this.getControlSystem(weight);
			final DoubleSystemOperator controlSystem = controlSystemHelper.getSystemOperator();
			if(controlSystem instanceof DoubleOutputPort) {
				list.add(externalNodeIndex);
			}
		}
		
		return list;
	}
	
	/**
	 * 
	 * @param tag タグ
	 * @return 制御システム
	 */
	public DoubleSystemBuilder getControlSystem(String tag) {
		return this.csMap.get(tag);
	}
	
	/*
	 * 内部ツール 
	 */
	
	private void addEdge(int i, int j, String elementNnumber) {
		this.elements.setElement(i, j, elementNnumber);
	}
	
	private void setControlSystem(String key, DoubleSystemBuilder value) {
		this.csMap.put(key, value);
	}
	
	/**
	 * 隣接行列の要素表現を取得する。<br>
	 * 
	 * @param i 開始ノード
	 * @param j 終了ノード
	 * @return 隣接行列の要素表現
	 */
	public String getWeightOfEdge(int i, int j) {
		return this.elements.getElement(i, j);
	}
	
	/**
	 * 隣接行列の次数を取得します。<br>
	 * 
	 * @return 隣接行列の次数
	 */
	public int size() {
		// Number of nodes, which is also the index of the sink-side node.
		return this.elements.getColumnSize();
	}
	
	@Override
	public String toString() {
		return this.elements.toString();
	}
	
	/**
	 * コンソールに表示する
	 */
	public void print() {
		elements.print();
	}
	
	/**
	 * ノードの入力端子数、または出力端子数を取得する
	 * @param i ノード番号
	 * @return ノードのDegree
	 */
	public int getNodeDegree(int i) {
		// Node numbers are 1-based.
		return this.nodeDegrees[i-1];
	}
	
	/**
	 * ノードの入力端子数、または出力端子数を設定する
	 * @param i ノード番号
	 * @param degree ノードの入力端子数、または出力端子数
	 */
	public void setNodeDegree(int i, int degree) {
		this.nodeDegrees[i-1] = degree;
		// A manual degree is propagated at once to neighbouring nodes and systems.
		this.setupNodeDegree();
	}
	
	/**
	 * 変化がなくなるまでノードの次数を伝播させ，制御システムの入出力数を更新する
	 */
	void setupNodeDegree() {
		boolean voted = false;
		// Repeats full sweeps over every cell while any step reports a newly set degree.
		do {
			voted = false;
			for(int i = 1; i <= this.size(); i++) {
				for(int j = 1; j <= this.size(); j++) {
					String element = this.elements.getElement(i, j);
					if(element.length() == 0)
						continue;
					
					final DoubleSystemBuilder controlSystemHelper = this.getControlSystem(element);
					// A null builder means a plain label such as "P", "N", "M…" or "D…".
					DoubleSystemOperator controlSystem = controlSystemHelper == null ? null : controlSystemHelper.getSystemOperator();
					if(controlSystem != null) {
						// 成分数の後追い
						if(this.nodeDegrees[i - 1] == -1 && this.nodeDegrees[j - 1] != -1) {
							// Block systems with several output nodes are skipped, since one node
							// degree cannot fix their output size. The end node's width becomes
							// the system's output size, and its resulting input size is copied
							// back to the start node unless that node is node 1.
							if(!(controlSystem instanceof DoubleBlockSystem) || ((DoubleBlockSystem) controlSystem).getOutputNodeSize() == 1) {
								controlSystem.setOutputSize(this.nodeDegrees[j - 1]);
								if(i!=1 && this.nodeDegrees[i - 1] == -1) {
									final int sv = controlSystem.getInputSize();
									if(sv != -1) {
										voted = true;
										this.nodeDegrees[i - 1] = sv;
									}
								}
							}
						}
						if(this.nodeDegrees[j - 1] == -1 && this.nodeDegrees[i - 1] != -1) {
							// Forward case: a known start width becomes the system's input size,
							// and its output size fills the end node unless that node is the last
							// one.
							if(!(controlSystem instanceof DoubleBlockSystem) || ((DoubleBlockSystem) controlSystem).getInputNodeSize() == 1) {
								controlSystem.setInputSize(this.nodeDegrees[i - 1]);
								if(j!=this.nodeDegrees.length && this.nodeDegrees[j - 1] == -1) {
									final int sv = controlSystem.getOutputSize();
									if(sv != -1) {
										voted = true;
										this.nodeDegrees[j - 1] = sv;
									}
								}
							}
						}
						
						if(controlSystem instanceof DoubleGround) {
							// A ground feeding a mux gets width 0 so the mux sum can complete; a
							// mux fed by inputs of width 3 and a ground gets width 3.
							if(this.isConnectedToMultiplexer(j-1)) {
								int g = controlSystem.getOutputSize();
								if(g==-1) {
									voted=true;
									this.nodeDegrees[j-1]=0;
									controlSystem.setOutputSize(0);
								}
							}
						}
					} else {
						// "M" and "D" labels fall through here untouched; the mux and demux passes
						// below size them.
						if(element.equals("P") || element.equals("N")) {
							if(this.nodeDegrees[i - 1] == -1 && this.nodeDegrees[j - 1] != -1) {
								voted = true;
								this.nodeDegrees[i - 1] = this.nodeDegrees[j - 1];
							}
							if(this.nodeDegrees[j - 1] == -1 && this.nodeDegrees[i - 1] != -1) {
								voted = true;
								this.nodeDegrees[j - 1] = this.nodeDegrees[i - 1];
							}
						}
					}
				}
			}
			if(this.setupMultiplexerNodeDegree()) voted = true;
			if(this.setupDeMultiplexerNodeDegree()) voted = true;
		} while(voted);
		
		// One final pass writes remaining known widths into systems still lacking them.
		this.setInputSizeAndOutputSize();
	}
	
	/**
	 * 0始まりのノード番号jからマルチプレクサへのエッジがあるか調べる
	 */
	private boolean isConnectedToMultiplexer(int j) {
		// j is 0-based, so row j+1 is scanned; any label starting with "M" counts as a mux slot.
		for(int c=1;c<=this.size();c++) {
			String e = this.elements.getElement(j+1, c);
			if(e.length()==0) continue;
			if(e.startsWith("M")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 入力端子数、出力端子数を制御システムに設定する。
	 */
	private void setInputSizeAndOutputSize() {
		int size = this.size();
		for(int i = 1; i <= size; i++) {
			for(int j = 1; j <= size; j++) {
				String element = this.elements.getElement(i, j);
				if(element.length() == 0)
					continue;
				
				final DoubleSystemBuilder controlSystemHelper = this.getControlSystem(element);
				DoubleSystemOperator controlSystem = controlSystemHelper == null ? null : controlSystemHelper.getSystemOperator();
				if(controlSystem != null) {
					// 1対1対応で設定されていないものの処理
					int s = this.nodeDegrees[i - 1];
					if(s != -1 && controlSystem.getInputSize() == -1) {
						controlSystem.setInputSize(s);
						int w = controlSystem.getOutputSize();
						if(w != -1) {
							this.nodeDegrees[j - 1] = w;
						}
					}
					s = this.nodeDegrees[j - 1];
					if(s != -1 && controlSystem.getOutputSize() == -1) {
						controlSystem.setOutputSize(s);
						int w = controlSystem.getInputSize();
						if(w != -1) {
							this.nodeDegrees[i - 1] = w;
						}
					}
				}
			}
		}
	}
	
}
