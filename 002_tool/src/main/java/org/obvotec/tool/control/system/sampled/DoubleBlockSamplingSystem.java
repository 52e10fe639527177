/*
 * Groups the sampled blocks of a block-diagram system by sampling interval and schedules which of
 * them act at the next sampling instant. The constructor collects discrete dynamic, discrete
 * static and hold blocks from the node matrix into flat lists. It then files them into
 * per-interval maps and a sorted set of distinct intervals, and marks every block as due.
 * getNextSamplingTime finds the earliest upcoming instant across all intervals and records the
 * blocks due then. setAtSamplingPoint flags only those recorded blocks, so the two calls must be
 * made in that order.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.obvotec.nfc.ode.DoubleSampling;
import org.obvotec.tool.control.system.DoubleBlockSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleZeroSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteStaticSystem;
import org.obvotec.tool.control.system.discrete.DoubleHoldSystem;

/**
 * Blockからなるサンプリングシステムのクラス
 * 
 */
public abstract class DoubleBlockSamplingSystem extends DoubleBlockSystem implements DoubleSampling {

  /** シミュレーション時刻　 */
  protected double time;

  /** サンプリングする周期をすべて保持する．被らない */
  private Set<Double> samplingIntervals = new TreeSet<Double>();

  /** サンプリングする周期ごとに離散時間動的システムを保持する．被る場合がある */
  private Map<Double, List<DoubleDiscreteDynamicSystem>> discreteDynamicSystemsWithSameSamplingInterval = new TreeMap<Double, List<DoubleDiscreteDynamicSystem>>();

  /** サンプリングする周期ごとに離散時間静的システムを保持する．被る場合がある */
  private Map<Double, List<DoubleDiscreteStaticSystem>> discreteStaticSystemsWithSameSamplingInterval = new TreeMap<Double, List<DoubleDiscreteStaticSystem>>();

  /** サンプリングする周期ごとにホールドシステムを保持する．被る場合がある */
  private Map<Double, List<DoubleHoldSystem>> holdSystemsWithSameSamplingInterval = new TreeMap<Double, List<DoubleHoldSystem>>();

  /** 離散時間動的システムのリスト　 */
  protected List<DoubleDiscreteDynamicSystem> discreteDynamicSystems;

  /** 離散時間静的システムのリスト　 */
  protected List<DoubleDiscreteStaticSystem> discreteStaticSystems;

  /** ホールドシステムのリスト　 */
  private List<DoubleHoldSystem> holdSystems;

  /** サンプリングポイントで更新される離散時間動的システムのリスト */
  protected List<DoubleDiscreteDynamicSystem> discreteDynamicSystemsUpdatedAtNextSamplingPoint;

  /** サンプリングポイントで更新される離散時間静的システムのリスト */
  protected List<DoubleDiscreteStaticSystem> discreteStaticSystemsUpdatedAtNextSamplingPoint;

  /** サンプリングポイントで更新されるホールドシステムのリスト */
  private ArrayList<DoubleHoldSystem> holdSystemsUpdatedAtNextSamplingPoint;

  /**
   * 各リストの初期化を行い，その後設定を行う
   * 
   * @param elements
   *          行列型のシステムで表現されたシステム
   */
  public DoubleBlockSamplingSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    // The flat lists and the maps are set only after super(...) returns. The maps must be filled
    // before the reset, because the reset builds the due lists from them.
    super(elements, inputNodes, outputNodes);

    this.discreteDynamicSystems = new ArrayList<DoubleDiscreteDynamicSystem>();
    this.discreteStaticSystems = new ArrayList<DoubleDiscreteStaticSystem>();
    this.holdSystems = new ArrayList<DoubleHoldSystem>();

    // The flat lists are filled first, then the interval grouping, then the reset that marks every
    // grouped block as due. As a result, the first sampling instant updates all of them.
    setupSamplingSystems();
    setupSamplingInterval();

    resetSystemsUpdatedAtNextSamplingPoint();
  }

  /**
   * システムを初期条件で初期化します。 システムが離散時間動的システムまたはホールドシステムを含む場合、それらを初期条件で初期化します。
   */
  @Override
  public void initialize() {
    super.initialize();
    // Until this constructor assigns the lists they are null, so a call made before that point
    // does only the superclass initialization and skips the reset.
    if(this.discreteDynamicSystems == null || this.holdSystems == null) return;
    // Marks every sampled block as due again, matching the state right after construction.
    resetSystemsUpdatedAtNextSamplingPoint();
  }

  /**
   * 各種サンプリングシステムに対して各ルートごとに処理を行う．
   */
  private void setupSamplingInterval() {
    final int size = getNodeSize();
    for(int row = 0; row < size; row++) {
      for(int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        // Cells holding the shared DoubleZeroSystem instance, compared by identity, are skipped.
        if(system == DoubleZeroSystem.getInstance()) continue;

        // The branches are exclusive and tested in order: discrete dynamic, then discrete static
        // that is not a hold, then hold. A hold block is therefore filed only under the hold map.
        // Discrete dynamic and static blocks must also implement DoubleSampler, or the cast throws
        // ClassCastException.
        if(system instanceof DoubleDiscreteDynamicSystem) {
          double interval = ((DoubleSampler)system).getSamplingInterval();
          // Keys are exact Double values in a TreeMap, so intervals 0.1 and 0.1000001 form
          // separate groups. A block placed in several cells is added once per cell.
          if(this.discreteDynamicSystemsWithSameSamplingInterval.containsKey(interval)) {
            List<DoubleDiscreteDynamicSystem> systemSet = this.discreteDynamicSystemsWithSameSamplingInterval.get(interval);
            systemSet.add((DoubleDiscreteDynamicSystem)system);
            // 再度登録し直すの間違えやすい？
            this.discreteDynamicSystemsWithSameSamplingInterval.remove(Double.valueOf(interval));
            this.discreteDynamicSystemsWithSameSamplingInterval.put(interval, systemSet);
          }else {
            List<DoubleDiscreteDynamicSystem> systemSet = new ArrayList<DoubleDiscreteDynamicSystem>();
            systemSet.add((DoubleDiscreteDynamicSystem)system);
            this.discreteDynamicSystemsWithSameSamplingInterval.put(interval, systemSet);
          }
          // The TreeSet stores each distinct interval once, whatever kind of block it came from,
          // and iterates in ascending order.
          this.samplingIntervals.add(interval);
        }else if(system instanceof DoubleDiscreteStaticSystem && !(system instanceof DoubleHoldSystem)) {
          double interval = ((DoubleSampler)system).getSamplingInterval();
          if(this.discreteStaticSystemsWithSameSamplingInterval.containsKey(interval)) {
            List<DoubleDiscreteStaticSystem> systemSet = this.discreteStaticSystemsWithSameSamplingInterval.get(interval);
            systemSet.add((DoubleDiscreteStaticSystem)system);
            // 再度登録し直すの間違えやすい？
            this.discreteStaticSystemsWithSameSamplingInterval.remove(Double.valueOf(interval));
            this.discreteStaticSystemsWithSameSamplingInterval.put(interval, systemSet);
          }else {
            List<DoubleDiscreteStaticSystem> systemSet = new ArrayList<DoubleDiscreteStaticSystem>();
            systemSet.add((DoubleDiscreteStaticSystem)system);
            this.discreteStaticSystemsWithSameSamplingInterval.put(interval, systemSet);
          }
          this.samplingIntervals.add(interval);
        }else if(system instanceof DoubleHoldSystem) {
          double interval = ((DoubleHoldSystem)system).getSamplingInterval();
          if(this.holdSystemsWithSameSamplingInterval.containsKey(interval)) {
            List<DoubleHoldSystem> systemSet = this.holdSystemsWithSameSamplingInterval.get(interval);
            systemSet.add((DoubleHoldSystem)system);
            // 再度登録し直すの間違えやすい？
            this.holdSystemsWithSameSamplingInterval.remove(Double.valueOf(interval));
            this.holdSystemsWithSameSamplingInterval.put(interval, systemSet);
          }else {
            List<DoubleHoldSystem> systemSet = new ArrayList<DoubleHoldSystem>();
            systemSet.add((DoubleHoldSystem)system);
            this.holdSystemsWithSameSamplingInterval.put(interval, systemSet);
          }
          this.samplingIntervals.add(interval);
        }
      }
    }
  }

  /**
   * 引数のtoleranceを考慮して次に来るサンプリングタイムを返し，次のサンプリングタイムでサンプリングすべきシステムを保持する．
   * 
   * @param t
   *          現在の時間
   * @param tolerance
   *          許容する誤差
   * @return 次のサンプリングタイム
   */
  public double getNextSamplingTime(double t, double tolerance) {
    final int size = this.samplingIntervals.size();
    double[][] nextSamplingTimes = new double[size][2];
    int i = 0;
    // Each row holds one interval and the next instant on that interval's grid at or after t.
    for(double samplingInterval : this.samplingIntervals) {
      // nextSamplingTimes[][0]:サンプリング周期
      nextSamplingTimes[i][0] = samplingInterval;
      // nextSamplingTimes[][1]:次にサンプリング時間
      double nextSamplingTime = Math.ceil(t / samplingInterval) * samplingInterval;
      // 次に来るサンプリングタイムが現在のサンプリングタイムとの許容誤差以内となる場合，サンプリングタイムを誤差範囲以上の時点に動かす．
      if(Math.abs(t - nextSamplingTime) < tolerance) {
        // When t already lies on this interval's grid within tolerance, the instant is pushed one
        // full interval later so the current instant isn't returned again. For example, h = 0.5
        // and t = 1.0 give ceil(2)·0.5 = 1.0, which is replaced by 1.5, while t = 1.2 gives
        // ceil(2.4)·0.5 = 1.5 directly.
        nextSamplingTime = t + samplingInterval;
      }
      nextSamplingTimes[i][1] = nextSamplingTime;
      i++;
    }

    int k = 0;
    // At least one interval is required. With an empty set the array has no rows, and reading row
    // 0 throws ArrayIndexOutOfBoundsException.
    double nextSamplingTime = nextSamplingTimes[k][1];
    // A linear scan finds the smallest next instant; the strict > keeps the earliest row on exact
    // ties. The tie choice has no effect, since every row within tolerance of the minimum is
    // collected below.
    for(int j = 1; j < size; j++) {
      if(nextSamplingTime > nextSamplingTimes[j][1]) {
        nextSamplingTime = nextSamplingTimes[j][1];
        k = j;
      }
    }

    // The due lists are replaced, not merged, with every group whose next instant is within
    // tolerance of the minimum, so rates that coincide fire together. For example, intervals 0.5
    // and 0.75 at t = 1.0 both give 1.5, so both groups are due.
    this.discreteDynamicSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleDiscreteDynamicSystem>();
    for(int j = 0; j < size; j++) {
      if(Math.abs(nextSamplingTimes[k][1] - nextSamplingTimes[j][1]) < tolerance) {
        // The key is the exact interval taken from the set, so the lookup matches. It is null when
        // no block of this kind uses that interval, for instance when only hold blocks do.
        List<DoubleDiscreteDynamicSystem> systemSet = this.discreteDynamicSystemsWithSameSamplingInterval.get(nextSamplingTimes[j][0]);
        if(systemSet != null) {
          this.discreteDynamicSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
        }
      }
    }

    this.discreteStaticSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleDiscreteStaticSystem>();
    for(int j = 0; j < size; j++) {
      if(Math.abs(nextSamplingTimes[k][1] - nextSamplingTimes[j][1]) < tolerance) {
        List<DoubleDiscreteStaticSystem> systemSet = this.discreteStaticSystemsWithSameSamplingInterval.get(nextSamplingTimes[j][0]);
        if(systemSet != null) {
          this.discreteStaticSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
        }
      }
    }

    this.holdSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleHoldSystem>();
    for(int j = 0; j < size; j++) {
      if(Math.abs(nextSamplingTimes[k][1] - nextSamplingTimes[j][1]) < tolerance) {
        List<DoubleHoldSystem> systemSet = this.holdSystemsWithSameSamplingInterval.get(nextSamplingTimes[j][0]);
        if(systemSet != null) {
          this.holdSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
        }
      }
    }
    // Returns the minimum itself. The due lists set as a side effect are what setAtSamplingPoint
    // acts on.
    return nextSamplingTime;
  }

  /**
   * サンプリングデータを保持するリストを初期化する．(全てのシステム)
   */
  public void resetSystemsUpdatedAtNextSamplingPoint() {
    // Unlike getNextSamplingTime, this takes every group regardless of time, so all sampled blocks
    // become due.
    this.discreteDynamicSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleDiscreteDynamicSystem>();
    for(List<DoubleDiscreteDynamicSystem> systemSet : this.discreteDynamicSystemsWithSameSamplingInterval.values()) {
      this.discreteDynamicSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
    }

    this.discreteStaticSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleDiscreteStaticSystem>();
    for(List<DoubleDiscreteStaticSystem> systemSet : this.discreteStaticSystemsWithSameSamplingInterval.values()) {
      this.discreteStaticSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
    }

    this.holdSystemsUpdatedAtNextSamplingPoint = new ArrayList<DoubleHoldSystem>();
    for(List<DoubleHoldSystem> systemSet : this.holdSystemsWithSameSamplingInterval.values()) {
      this.holdSystemsUpdatedAtNextSamplingPoint.addAll(systemSet);
    }
  }

  /**
   * サンプリングデータを保持するリストが幾つかあるか考慮してサンプリング点か判定する．
   * 
   * @return サンプリング点の場合trueを返す．
   */
  public boolean isAtSamplingPoint() {
    // ORs the flags of all sampled blocks, not only the due ones. The result is true if any one is
    // at a sampling point, and false when there are no sampled blocks.
    boolean atSamplingPoint = false;
    for(DoubleHoldSystem system : this.holdSystems) {
      atSamplingPoint |= system.isAtSamplingPoint();
    }
    for(DoubleDiscreteDynamicSystem system : this.discreteDynamicSystems) {
      atSamplingPoint |= system.isAtSamplingPoint();
    }
    for(DoubleDiscreteStaticSystem system : this.discreteStaticSystems) {
      atSamplingPoint |= system.isAtSamplingPoint();
    }

    return atSamplingPoint;
  }

  /**
   * このシステムがサンプリングタイムが唯一つだけの場合はtrueを返し，それ以外の場合falseを返す．
   * 
   * @return サンプリング周期が1つの場合はtrue，それ以外の場合はfalse
   */
  public boolean isSingleRate() {
    // Counts distinct intervals across dynamic, static and hold blocks, so a system with no
    // sampled blocks also gives false.
    return this.samplingIntervals.size() == 1;
  }

  /**
   * 唯一つであるサンプリング周期を返す．
   * 
   * @return 唯一つであるサンプリング周期
   */
  public double getSingleSamplingInterval() {
    if(isSingleRate() == false) {
      throw new RuntimeException(Messages.getString("BlockSamplingSystem.0")); //$NON-NLS-1$
    }
    // The set's single element is the only interval.
    return (this.samplingIntervals.toArray(new Double[1]))[0];
  }

  /**
   * サンプリングデータを保持する各リストからSetAtSamplingPointを行う．
   * 
   * @param samplingPoint
   *          サンプリング点
   */
  public void setAtSamplingPoint(boolean samplingPoint) {
    // Both branches pass the argument's value to the same three due lists, and blocks outside them
    // keep their flags. Clearing with false must therefore happen before getNextSamplingTime
    // replaces the lists, or the blocks flagged true stay flagged.
    if(samplingPoint) {
      for(DoubleHoldSystem system : this.holdSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(true);
      }
      for(DoubleDiscreteDynamicSystem system : this.discreteDynamicSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(true);
      }
      for(DoubleDiscreteStaticSystem system : this.discreteStaticSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(true);
      }

    }else {
      for(DoubleHoldSystem system : this.holdSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(samplingPoint);
      }
      for(DoubleDiscreteDynamicSystem system : this.discreteDynamicSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(samplingPoint);
      }
      for(DoubleDiscreteStaticSystem system : this.discreteStaticSystemsUpdatedAtNextSamplingPoint) {
        system.setAtSamplingPoint(samplingPoint);
      }
    }
  }

  /**
   * 各種サンプリングシステムを設定する．
   */
  private void setupSamplingSystems() {
    // Each setup clears and refills one flat list, so the lists must already exist, as the
    // constructor ensures.
    setupDiscreteDynamicSystems();
    setupDiscreteStaticSystems();
    setupHoldSystems();
  }

  /**
   * SystemListからホールドシステムだけをholdSystemsに追加する．このメソッドを実行する前にholdSystemsは初期化されていなければならない．
   */
  private void setupHoldSystems() {
    this.holdSystems.clear();

    final int size = getNodeSize();
    for(int row = 0; row < size; row++) {
      for(int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if(system instanceof DoubleHoldSystem)
          this.holdSystems.add((DoubleHoldSystem)system);
      }
    }
  }

  /**
   * SystemListから離散時間動的システムだけをdiscreteDynamicSystemsに追加する．
   */
  private void setupDiscreteDynamicSystems() {
    this.discreteDynamicSystems.clear();

    final int size = getNodeSize();
    for(int row = 0; row < size; row++) {
      for(int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if(system instanceof DoubleDiscreteDynamicSystem)
          this.discreteDynamicSystems.add((DoubleDiscreteDynamicSystem)system);

      }
    }
  }

  /**
   * SystemListから離散時間静的システムだけをdiscreteStaticSystemsに追加する．
   */
  private void setupDiscreteStaticSystems() {
    this.discreteStaticSystems.clear();

    final int size = getNodeSize();
    for(int row = 0; row < size; row++) {
      for(int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        // This test has no hold exclusion, so a hold block that is also a discrete static system
        // lands in this list too.
        if(system instanceof DoubleDiscreteStaticSystem)
          this.discreteStaticSystems.add((DoubleDiscreteStaticSystem)system);
      }
    }
  }

  @Override
  protected boolean replaceDynamicSystemList(DoubleSystemOperator oldSystem, DoubleSystemOperator newSystem) {

    // Discrete dynamic blocks are checked first. The first equal entry found by indexOf is
    // replaced, and then the due list and the per-interval group are updated to match.
    if(oldSystem instanceof DoubleDiscreteDynamicSystem) {
      int index = this.discreteDynamicSystems.indexOf((DoubleDiscreteDynamicSystem)oldSystem);
      if(index == -1) return false;
      this.discreteDynamicSystems.set(index, (DoubleDiscreteDynamicSystem)newSystem);
      replaceDynamicSystemSetForSampling(oldSystem, newSystem);

      return true;
    }
    if(oldSystem instanceof DoubleHoldSystem) {
      int index = this.holdSystems.indexOf(oldSystem);
      // -1 means the old block is not registered; false is returned and the list is left
      // unchanged.
      if(index == -1) return false;
      this.holdSystems.set(index, (DoubleHoldSystem)newSystem);
      return true;
    }

    // Any other type, such as a continuous block, is left to subclass overrides, which act on this
    // false result.
    return false;
  }

  /**
   * DynamicSystemSetForSamplingのSet内にあるSystemをnewSystemに置き換える．(ちゃんと周期ごとにあるか判定），
   * systemがない場合RuntimeExceptionを投げる．
   * 
   * @param oldSystem
   *          置き換えの対象となるシステム
   * @param newSystem
   *          置き換えを行う新しいシステム
   */
  private void replaceDynamicSystemSetForSampling(DoubleSystemOperator oldSystem, DoubleSystemOperator newSystem) {
    // The old block is removed and the new one appended, so the new block moves to the end of the
    // due list.
    if(this.discreteDynamicSystemsUpdatedAtNextSamplingPoint.contains((DoubleDiscreteDynamicSystem)oldSystem)) {
      this.discreteDynamicSystemsUpdatedAtNextSamplingPoint.remove((DoubleDiscreteDynamicSystem)oldSystem);
      this.discreteDynamicSystemsUpdatedAtNextSamplingPoint.add((DoubleDiscreteDynamicSystem)newSystem);
    }

    // The group is looked up by the old block's interval. The new block's own interval is not
    // consulted, so it is filed where the old one was.
    double samplingInterval = ((DoubleSampler)oldSystem).getSamplingInterval();

    List<DoubleDiscreteDynamicSystem> systemSet = this.discreteDynamicSystemsWithSameSamplingInterval.get(samplingInterval);

    if(systemSet.contains((DoubleDiscreteDynamicSystem)oldSystem)) {
      systemSet.remove((DoubleDiscreteDynamicSystem)oldSystem);
      systemSet.add((DoubleDiscreteDynamicSystem)newSystem);
      return;
    }

    // Reached when the old block is absent from the group for its interval.
    throw new RuntimeException(Messages.getString("BlockSamplingSystem.1")); //$NON-NLS-1$
  }
}
