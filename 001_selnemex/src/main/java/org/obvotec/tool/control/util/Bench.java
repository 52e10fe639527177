/*
 * Runs six timed numerical tasks on the current machine, reduces the six times to one merit
 * figure, and prints that figure beside a built-in table of earlier results ranked by merit. The
 * constructor loads the table into data and sorts it so that position 1 holds the highest merit,
 * and every printing method later takes a row's position as its rank. main extends the native
 * library path and calls run. run shows notes, fills a seven-element row shaped like a table row
 * with the measurements, then prints a two-column summary and a paged detailed comparison, waiting
 * for the user between screens. Table rows and the user's row share one layout: long name, short
 * name, and seven numbers, the first six being task times and the seventh the merit.
 */
package org.obvotec.tool.control.util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.ode.DifferentialEquationSolver;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.ElapsedTimer;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.SystemSolver;

/**
 * Keeps the reference table in data and one number format used by every printout. run must be
 * called on a constructed instance, because the private sort that gives the rows their rank order
 * is called only from the constructor.
 */
public class Bench {

  /**
   * Used only by format: it always prints two decimals and at least one digit before the point, so
   * 0.5 prints as 0.50 and 7 as 7.00. Column padding is added by format, not by this pattern.
   */
  NumberFormat fmt = new DecimalFormat("##0.00");

  /**
   * Reference times for the six tasks, in the same order as ts elements 1 to 6 and the first six
   * columns of every table row. They equal the first six numbers of the table row whose stored
   * merit is exactly 1.0. That makes the merit formula in run score identical times as 1.0 and
   * times half as long in every task as 2.0.
   */
  Matrix js5 = new DoubleMatrix(new double[] { 3.34, 3.2, 4.74, 3.0, 4.03, 6.9 });

  /** データ */
  MatxList data;

  /**
   * After construction, data.getList(1) is the row with the largest seventh element.
   * printBenchTable and printResult print each row's position as its rank, so they depend on this
   * order.
   */
  public Bench() {
    // Each entry is a three-item MatxList read with 1-based indices. getString(1) is the long
    // description shown on the detailed pages, getString(2) the short label shown in the summary,
    // and getMatrix(3) a seven-element DoubleMatrix holding six task times followed by the merit.
    // The rows are listed here in no merit order, which is why the constructor sorts them next.
    data =
        new MatxList(new Object[] {
            new MatxList(new Object[] { "DEC AlphaServer 8400 5/440 437MHz", "DEC Alpha 8400 5/440", new DoubleMatrix(new double[] { 0.24, 0.39, 0.32, 0.4, 0.31, 0.56, 11.25 }) }),
            new MatxList(new Object[] { "Handmade PenII 450MHz, WinNT", "Handmade PenII 450MHz", new DoubleMatrix(new double[] { 0.27, 0.27, 0.44, 0.60, 0.27, 0.49, 10.88 }) }),
            new MatxList(new Object[] { "DEC AlphaServer 8400 5/440 437MHz", "DEC Alpha 8400 5/440", new DoubleMatrix(new double[] { 0.24, 0.39, 0.32, 0.40, 0.31, 0.56, 11.25 }) }),
            new MatxList(new Object[] { "Handmade PenII 450MHz, WinNT", "Handmade PenII 450MHz", new DoubleMatrix(new double[] { 0.27, 0.27, 0.44, 0.60, 0.27, 0.49, 10.88 }) }),
            new MatxList(new Object[] { "VT-Alpha 533S/U, Alpha21164A 533MHz, Digital Unix v.4.0D", "VT-Alpah 533S/U", new DoubleMatrix(new double[] { 0.42, 0.34, 0.37, 0.41, 0.39, 0.61, 9.67 }) }),
            new MatxList(new Object[] { "Gateway2000 GP6-400, PC100, Linux 2.0.34", "Gateway2000 GP6-400", new DoubleMatrix(new double[] { 0.31, 0.30, 0.42, 0.66, 0.37, 0.57, 9.59 }) }),
            new MatxList(new Object[] { "SONY VAIO PCV-S720 PenIII 500MHz Win98", "SONY VAIO PCV-S720", new DoubleMatrix(new double[] { 0.38, 0.38, 0.66, 0.71, 0.27, 0.49, 8.82 }) }),
            new MatxList(new Object[] { "Gateway GP6-450, Win95 DJGPP", "Gateway2000 GP6-450", new DoubleMatrix(new double[] { 0.44, 0.44, 0.60, 0.93, 0.33, 0.49, 7.89 }) }),
            new MatxList(new Object[] { "Sun Ultra 2 Model 2300 (300MHz x 2)", "Sun Ultra 2 2300", new DoubleMatrix(new double[] { 0.40, 0.35, 0.64, 0.47, 0.52, 0.87, 7.78 }) }),
            new MatxList(new Object[] { "JCC JU10/333 (UltraSPARC-IIi 333MHz), Solaris 2.6", "JCC JU10/333", new DoubleMatrix(new double[] { 0.40, 0.34, 0.56, 0.43, 0.51, 1.19, 7.73 }) }),
            new MatxList(new Object[] { "Proside, PenII 400MHz, Win95 OSR2.1", "Proside PenII400, DJGPP", new DoubleMatrix(new double[] { 0.49, 0.38, 0.77, 0.77, 0.33, 0.55, 7.72 }) }),
            new MatxList(new Object[] { "Iiyama V300HC, PenII 300MHz, Win95, DJGPP", "Iiyama VC300HC, DJGPP", new DoubleMatrix(new double[] { 0.38, 0.38, 0.55, 0.88, 0.49, 0.71, 7.47 }) }),
            new MatxList(new Object[] { "MICRON Pro300 (PenPro 300MHz, Solaris x86 2.5.1)", "MICRON Pro300, Solaris", new DoubleMatrix(new double[] { 0.33, 0.42, 0.51, 0.80, 0.50, 0.93, 7.37 }) }),
            new MatxList(new Object[] { "Gateway2000 G6-300 (Linux 2.0.30)", "Gateway2000 G6-300", new DoubleMatrix(new double[] { 0.38, 0.39, 0.51, 0.96, 0.49, 0.75, 7.36 }) }),
            new MatxList(new Object[] { "Comsatelite PenII 333MHz (WinNT 4.0)", "PenII333 WinNT", new DoubleMatrix(new double[] { 0.27, 0.36, 1.24, 1.06, 0.37, 0.83, 6.9 }) }),
            new MatxList(new Object[] { "SGI Origin2000 MIPS R10000 (IRIX 6.4 System V Release 4)", "SGI Origin2000 (R10000)", new DoubleMatrix(new double[] { 0.54, 0.38, 0.37, 1.50, 0.87, 1.10, 5.82 }) }),
            new MatxList(new Object[] { "Gateway2000 G6-333 (Win95, DJGPP-2.01)", "Gateway2000 G6-333", new DoubleMatrix(new double[] { 0.60, 0.55, 0.88, 1.43, 0.44, 0.66, 5.72 }) }),
            new MatxList(new Object[] { "Ultra10 UPA/PCI, UltraSPARC-IIi 300MHz (Solaris 2.5.1)", "Sun Ultra10 300MHz", new DoubleMatrix(new double[] { 0.55, 0.38, 0.63, 0.98, 0.76, 1.31, 5.66 }) }),
            new MatxList(new Object[] { "Handmade PenII 233MHz, Linux 2.0.30", "Handmade PenII 233", new DoubleMatrix(new double[] { 0.47, 0.60, 0.83, 1.01, 0.68, 0.97, 5.48 }) }),
            new MatxList(new Object[] { "Handmade Pro-200, Mem 64M, Linux 2.0.30", "Handmade Pro-200", new DoubleMatrix(new double[] { 0.67, 0.89, 0.69, 1.40, 0.75, 1.14, 4.52 }) }),
            new MatxList(new Object[] { "MICRON Pro200, Solaris x86 2.5.1", "MICRON Pro200, Solaris", new DoubleMatrix(new double[] { 0.66, 0.96, 0.70, 1.14, 0.75, 1.38, 4.48 }) }),
            new MatxList(new Object[] { "Gateway2000 G6-200 (Linux 2.0.3)", "Gateway2000 G6-200", new DoubleMatrix(new double[] { 0.66, 1.05, 1.08, 1.47, 0.69, 1.16, 4.11 }) }),
            new MatxList(new Object[] { "JCC JU1/170, Solaris 2.5", "JCC JU1/170, Solaris", new DoubleMatrix(new double[] { 0.76, 0.72, 1.10, 1.05, 0.89, 1.70, 4.05 }) }),
            new MatxList(new Object[] { "UltraSPARC 167MHz, Solaris 2.5", "SPARC Ultra167", new DoubleMatrix(new double[] { 0.76, 0.69, 1.14, 1.25, 0.87, 1.55, 4.02 }) }),
            new MatxList(new Object[] { "Let's note CF-S21 (MMX-200MHz, Linux 2.0.34, gcc2.7.2.3)", "Let's note CF-S21", new DoubleMatrix(new double[] { 0.99, 1.34, 1.90, 1.78, 0.70, 1.32, 3.17 }) }),
            new MatxList(new Object[] { "MICRON (Pentium 200MHz, Solaris x86 2.5.1)", "MICRON 200, Solaris", new DoubleMatrix(new double[] { 0.90, 1.22, 1.60, 1.18, 1.12, 2.11, 3.09 }) }),
            new MatxList(new Object[] { "JCC JP4 (PowerPC604-133)", "JP4 (PowerPC604-133)", new DoubleMatrix(new double[] { 1.16, 1.18, 1.09, 2.35, 0.99, 1.47, 3.06 }) }),
            new MatxList(new Object[] { "MMX 200MHz Linux 2.1.131-ac12, pgcc-1.1.1", "MMX200, RedHat Linux", new DoubleMatrix(new double[] { 1.02, 1.33, 1.62, 1.77, 0.77, 1.72, 3.06 }) }),
            new MatxList(new Object[] { "Sony VAIO PCG-505EX, (Win95 OSR2, VC++)", "Sony VAIO PCG-505EX", new DoubleMatrix(new double[] { 0.83, 0.98, 3.95, 2.69, 0.50, 1.37, 2.99 }) }),
            new MatxList(new Object[] { "Sony VAIO PCG-505EX, (Win95 OSR2, DJGPP)", "Sony VAIO PCG-505EX", new DoubleMatrix(new double[] { 0.88, 1.15, 3.79, 2.52, 0.50, 1.43, 2.91 }) }),
            new MatxList(new Object[] { "MMX 200MHz Linux kernel 2.0.36, pgcc-1.1.1", "MMX200, RedHat Linux", new DoubleMatrix(new double[] { 1.08, 1.42, 1.81, 1.82, 0.76, 1.88, 2.89 }) }),
            new MatxList(new Object[] { "MICRON Pro200 (PenPro 200MHz, Win95, DJGPP-2.01)", "MICRON PRo200, DJGPP", new DoubleMatrix(new double[] { 1.59, 1.37, 2.47, 1.81, 0.77, 1.10, 2.83 }) }),
            new MatxList(new Object[] { "JCC JH20/M151 (SunOS 4.1.4)", "JCC JH20/M151, SunOS", new DoubleMatrix(new double[] { 0.82, 0.99, 1.55, 4.25, 1.03, 2.36, 2.62 }) }),
            new MatxList(new Object[] { "Gateway2000 PG-166 (WinNT 4.0 SP3)", "Gateway2000 P5-166", new DoubleMatrix(new double[] { 0.81, 1.16, 4.53, 2.04, 0.79, 2.49, 2.51 }) }),
            new MatxList(new Object[] { "NEWS5000X(NEWS-OS 4.2.1R)", "NEWS 5000X", new DoubleMatrix(new double[] { 1.23, 1.50, 1.85, 3.05, 1.11, 1.86, 2.41 }) }),
            new MatxList(new Object[] { "IBM APTIVA 2176-H5F Pentium 150M, Win95, DJGPP", "IBM APTIVA 2176-H5F", new DoubleMatrix(new double[] { 1.32, 1.48, 2.14, 2.25, 1.10, 2.20, 2.39 }) }),
            new MatxList(new Object[] { "Canon Innova 3100CX P5-133 (Linux 2.0.30)", "Canon Innova P5-133", new DoubleMatrix(new double[] { 1.25, 1.68, 2.16, 2.02, 1.50, 2.11, 2.29 }) }),
            new MatxList(new Object[] { "JCC JP4 (PowerPC604-100)", "JP4 (PowerPC604-100)", new DoubleMatrix(new double[] { 1.62, 1.63, 1.62, 2.59, 1.34, 2.38, 2.22 }) }),
            new MatxList(new Object[] { "Gateway Solo P5-133 (Linux 2.0.30)", "Gateway Solo P5-133", new DoubleMatrix(new double[] { 1.46, 1.90, 2.21, 2.59, 1.50, 2.39, 2.05 }) }),
            new MatxList(new Object[] { "Let's NOTE 133 MHz, Mem 32M, (Linux 2.0.30)", "Let's NOTE 133, Linux", new DoubleMatrix(new double[] { 1.29, 2.18, 2.31, 3.19, 1.22, 2.35, 2.04 }) }),
            new MatxList(new Object[] { "SparcStation2 + TurboSparc 170MHz, SunOS 4.1.4", "TurboSparc 170MHz", new DoubleMatrix(new double[] { 1.16, 1.42, 1.81, 5.47, 1.13, 3.30, 2.03 }) }),
            new MatxList(new Object[] { "Gateway2000 P5-120 (Solaris x86 2.5.1)", "Gateway2000 P5-120", new DoubleMatrix(new double[] { 1.49, 1.95, 2.43, 2.27, 1.45, 2.94, 1.99 }) }),
            new MatxList(new Object[] { "ThinkPad 535 120 MHz (FreeBSD 2.2.2-R)", "ThinkPad 535 120 MHz", new DoubleMatrix(new double[] { 1.59, 2.13, 2.81, 2.48, 1.54, 4.49, 1.72 }) }),
            new MatxList(new Object[] { "SPARC station 10 Model 60 (Solaris 2.6)", "SPARC staion 10 M60", new DoubleMatrix(new double[] { 1.58, 1.79, 2.87, 3.49, 1.94, 4.01, 1.64 }) }),
            new MatxList(new Object[] { "Gateway2000 P5-100 (FreeBSD 2.2.7-R)", "Gateway2000 P5-100", new DoubleMatrix(new double[] { 2.08, 2.22, 3.28, 2.23, 1.87, 4.92, 1.54 }) }),
            new MatxList(new Object[] { "Gateway2000 P5-90 (Linux 2.0.30)", "Gateway2000 P5-90", new DoubleMatrix(new double[] { 1.93, 3.32, 3.51, 3.98, 1.77, 3.46, 1.41 }) }),
            new MatxList(new Object[] { "JS5/110 (Micro SPARC 110MHz, SunOS 4.1.4)", "JCC JS5/110, SunOS", new DoubleMatrix(new double[] { 2.31, 2.16, 3.11, 2.42, 3.13, 5.79, 1.36 }) }),
            new MatxList(new Object[] { "Macintosh G3 MT 333, Mem 384M, Mac OS 8.5 (Soft Win98)", "Macintosh G3 MT 333", new DoubleMatrix(new double[] { 3.29, 2.85, 6.27, 2.53, 2.25, 3.57, 1.23 }) }),
            new MatxList(new Object[] { "Gateway2000 P5-100 (WinNT-4.0, DJGPP-2.01)", "Gateway2000 P5-100", new DoubleMatrix(new double[] { 3.08, 2.36, 3.57, 4.29, 2.97, 4.34, 1.2 }) }),
            new MatxList(new Object[] { "Mebius Note 590CD-95 (Win98, DJGPP-2.01)", "Mebius 590-95(DJGPP)", new DoubleMatrix(new double[] { 3.13, 3.41, 4.73, 5.16, 2.38, 4.62, 1.07 }) }),
            new MatxList(new Object[] { "Mebius Note 575CD-95 (DOS 6.3, DJGPP-2.01)", "Mebius 575-95(DJGPP)", new DoubleMatrix(new double[] { 2.64, 3.24, 4.84, 3.74, 3.02, 6.10, 1.07 }) }),
            new MatxList(new Object[] { "Mebius Note 575CD-95 (LINUX 2.0.30)", "Mebius 575-95(Linux)", new DoubleMatrix(new double[] { 2.25, 3.39, 4.51, 4.48, 3.71, 6.34, 1.03 }) }),
            new MatxList(new Object[] { "Gateway2000 P5-60 (Solaris x86 2.5.1)", "Gateway2000 P5-60", new DoubleMatrix(new double[] { 2.57, 3.88, 4.98, 4.31, 2.95, 6.21, 1.01 }) }),
            new MatxList(new Object[] { "JS5/70 (Micro SPARC 70MHz, SunOS 4.1.4)", "JCC JS5/70, SunOS", new DoubleMatrix(new double[] { 3.34, 3.20, 4.74, 3.00, 4.03, 6.90, 1.0 }) }),
            new MatxList(new Object[] { "Akia Tordade509, Pentium 90MHz,(Win95)", "Akia Tordade509", new DoubleMatrix(new double[] { 2.96, 3.19, 8.74, 7.91, 1.48, 5.27, 0.97 }) }),
            new MatxList(new Object[] { "SPARC station 10 Model 30 (SunOS 4.1.3)", "SPARC staion 10 M30", new DoubleMatrix(new double[] { 3.43, 3.74, 5.52, 3.31, 3.37, 6.61, 0.97 }) }),
            new MatxList(new Object[] { "SPARC station IPX + Weitek (SunOS 4.1.4)", "SPARC IPX + Weitek", new DoubleMatrix(new double[] { 5.10, 5.38, 6.40, 7.06, 3.20, 8.63, 0.71 }) }),
            new MatxList(new Object[] { "SPARC station IPX (SunOS 4.1.4)", "SPARC staion IPX", new DoubleMatrix(new double[] { 7.45, 7.60, 11.31, 7.48, 5.66, 10.95, 0.49 }) }),
            new MatxList(new Object[] { "SPARC station 2 (SunOS 4.1.3)", "SPARC staion 2", new DoubleMatrix(new double[] { 7.29, 7.52, 11.54, 7.71, 5.95, 10.26, 0.49 }) }),
            new MatxList(new Object[] { "SPARC Classic (SunOS 4.1.4)", "SPARC Classic", new DoubleMatrix(new double[] { 8.10, 7.82, 12.28, 4.98, 6.33, 18.39, 0.46 }) }),
            new MatxList(new Object[] { "JCC Classic (SunOS 4.1.4)", "JCC Classic, SunOS", new DoubleMatrix(new double[] { 8.13, 7.90, 12.52, 5.54, 7.69, 18.72, 0.43 }) }),
            new MatxList(new Object[] { "SPARC station IPC (SunOS 4.1.3)", "SPARC station IPC", new DoubleMatrix(new double[] { 14.32, 15.50, 24.37, 10.93, 9.93, 17.70, 0.27 }) }),
            new MatxList(new Object[] { "SPARC station 1 (SunOS 4.1.4)", "SPARC station 1", new DoubleMatrix(new double[] { 17.25, 18.75, 29.46, 13.11, 11.44, 19.98, 0.23 }) }),
            new MatxList(new Object[] { "Handmade PC AMD K6-2-450(450MHz), Mem 128M, Win95/MaTX-DJ", "AMD K6-2-450, DJGPP", new DoubleMatrix(new double[] { 0.38, 0.38, 0.66, 1.32, 0.27, 0.55, 7.76 }) }),
            new MatxList(new Object[] { "Handmade PC AMD K6-2-450(500MHz), Mem 128M, Win95/MaTX-DJ", "AMD K6-2-500, DJGPP", new DoubleMatrix(new double[] { 0.38, 0.38, 0.55, 1.26, 0.27, 0.49, 8.19 }) }),
            new MatxList(new Object[] { "Handmade PC Rise mP6-266(200MHz), Mem 128M, Win95/MaTX-DJ", "Rise mP6-266, DJGPP", new DoubleMatrix(new double[] { 0.71, 0.82, 1.48, 1.15, 0.82, 1.43, 3.91 }) }),
            new MatxList(new Object[] { "HandMade Celeron 300A(450MHz), WinNT/MaTX-VC", "Celeron-450, WinNT", new DoubleMatrix(new double[] { 0.33, 0.40, 0.84, 0.51, 0.25, 0.53, 9.08 }) }),
            new MatxList(new Object[] { "Gateway 2000 P5-166, Linux 2.0.34 (Debian JP)", "P5-166, Linux", new DoubleMatrix(new double[] { 1.21, 1.62, 2.41, 1.92, 1.28, 2.64, 2.27 }) }),
            new MatxList(new Object[] { "SPARC SUNW,Ultra-60, SunOS5.5.1", "SPARC Ultra-60", new DoubleMatrix(new double[] { 0.33, 0.29, 0.51, 0.39, 0.44, 1.04, 8.86 }) }),
            new MatxList(new Object[] { "Handmade PenIII 500MHz WinNT sp4 ", "PenIII 500, WinNT", new DoubleMatrix(new double[] { 0.22, 0.27, 0.38, 0.55, 0.27, 0.44, 11.83 }) }),
            new MatxList(new Object[] { "Thinkpad 1456, Celeron 366MHz, Mem 128M, Vine 1.1+2.2.8", "Thinkpad 1456, Linux", new DoubleMatrix(new double[] { 0.66, 0.79, 0.66, 1.62, 0.43, 0.73, 5.4 }) }),
            new MatxList(new Object[] { "DELL, PenIII 550MHz, Solaris7 x86", "DELL550, Solaris7", new DoubleMatrix(new double[] { 0.18, 0.25, 0.28, 0.55, 0.29, 0.69, 12.04 }) }),
            new MatxList(new Object[] { "DELL, PenIII 550MHz, Linux 2.2.9 (TurboLinux4.0)", "DELL550, Linux2.2.9", new DoubleMatrix(new double[] { 0.20, 0.27, 0.39, 0.57, 0.28, 0.57, 11.41 }) }),
            new MatxList(new Object[] { "P2B-VM 8M, PenIII 550MHz, WinNT4.0(SP5)", "PenIII550, WinNT4.0", new DoubleMatrix(new double[] { 0.13, 0.22, 0.72, 0.56, 0.23, 0.50, 12.12 }) }),
            new MatxList(new Object[] { "Handmade PenIII Xeon 550MHz Dual, Solaris7 x86", "Xeon550, Solaris7", new DoubleMatrix(new double[] { 0.17, 0.20, 0.26, 0.49, 0.30, 0.67, 13.01 }) }),
            new MatxList(new Object[] { "Let's note CF-A77J8, Celeron 300MHz, Vine 1.1", "Let's A77, Linux", new DoubleMatrix(new double[] { 0.69, 0.95, 0.56, 1.03, 0.53, 1.07, 5.2 }) }),
            new MatxList(new Object[] { "Compaq AlphaServer DS20 Alpha 500MHz, Tru64-Unix 4.0F", "Compaq500, Tru64-Unix", new DoubleMatrix(new double[] { 0.10, 0.14, 0.14, 0.30, 0.20, 0.37, 21.39 }) }),
            new MatxList(new Object[] { "DELL XPS T450, PenIII 450MHz, Vine 1.1", "DEL T450, Linux", new DoubleMatrix(new double[] { 0.28, 0.33, 0.36, 0.72, 0.35, 0.77, 9.32 }) }),
            new MatxList(new Object[] { "Let's note CF-M1V, Celeron 333MHz, Laser5 6.0", "Let's CF-M1V, Linux", new DoubleMatrix(new double[] { 0.65, 0.94, 0.52, 1.12, 0.48, 1.04, 5.36 }) }),
            new MatxList(new Object[] { "Let's note CF-M1R, PenIII 400MHz, Solaris 7 x86", "Let's CF-M1R, Solaris", new DoubleMatrix(new double[] { 0.37, 0.56, 0.37, 0.54, 0.44, 0.94, 7.92 }) }),
            new MatxList(new Object[] { "Let's note CF-M1R, PenIII 400MHz, Win98/MaTX-DJ", "Let's CF-M1R, DJGPP", new DoubleMatrix(new double[] { 0.44, 0.60, 0.33, 0.49, 0.44, 0.71, 8.23 }) }),
            new MatxList(new Object[] { "Handmade AMD K6-III-450, Win98/MaTX-DJ", "AMD K6-III-450, DJGPP", new DoubleMatrix(new double[] { 0.27, 0.38, 0.60, 0.99, 0.38, 0.49, 8.4 }) }),
            new MatxList(new Object[] { "Handmade AMD K6-III-450, Win98/MaTX-VC", "AMD K6-III-450, VC++", new DoubleMatrix(new double[] { 0.33, 0.50, 1.10, 1.15, 0.27, 0.71, 6.88 }) }),
            new MatxList(new Object[] { "ASUS P3B-F PenIII 600MHz, Win98SE/MaTX-VC6", "ASUS P3B-F, VC++", new DoubleMatrix(new double[] { 0.55, 0.22, 0.55, 0.66, 0.22, 0.61, 9.46 }) }),
            new MatxList(new Object[] { "NEC VersaPro NX VA40D(PenII 400MHz), TurboLinux4.2", "VersaPro NX VA40D, Linux", new DoubleMatrix(new double[] { 0.39, 0.78, 0.45, 0.94, 0.38, 0.76, 6.96 }) }),
            new MatxList(new Object[] { "NEC VersaPro NX VA40D(PenII 400MHz), Win98/MaTX-VC6", "VersaPro NX VA40D, VC++", new DoubleMatrix(new double[] { 0.93, 0.60, 0.88, 1.21, 0.33, 0.88, 5.39 }) }),
            new MatxList(new Object[] { "VT-Alpha 667 (21264 667MHz), True64 Unix V4.0", "VT-Alpha 667", new DoubleMatrix(new double[] { 0.09, 0.14, 0.12, 0.26, 0.15, 0.33, 24.47 }) }),
            new MatxList(new Object[] { "DELL DIMENSION V400, Mem 256M, Win98/MaTX-VC5", "DELL V400", new DoubleMatrix(new double[] { 0.28, 0.33, 0.93, 0.82, 0.33, 0.94, 7.6 }) }),
            new MatxList(new Object[] { "SONY PCG-Z505N_BP(J), DJGPP", "PCG-Z505N_BP", new DoubleMatrix(new double[] { 0.44, 0.49, 0.27, 1.04, 0.38, 0.66, 8.03 }) }),
            new MatxList(new Object[] { "EPSON TC500M, Celeron 500MHz, Vine 1.1", "EPSON TC500M", new DoubleMatrix(new double[] { 0.51, 0.58, 0.35, 0.73, 0.32, 0.67, 7.99 }) }),
            new MatxList(new Object[] { "DELL DIMENSION V400, Mem 256M, Win2000", "DELL V400, Win2000", new DoubleMatrix(new double[] { 0.28, 0.33, 0.93, 0.82, 0.33, 0.94, 7.6 }) }),
            new MatxList(new Object[] { "DELL DIMENSION V400, Mem 256M, Laser5 6.0R2", "DELL V400, Linux", new DoubleMatrix(new double[] { 0.28, 0.39, 0.45, 0.61, 0.37, 0.76, 8.91 }) }),
            new MatxList(new Object[] { "Sharp PC-PJ2-X4, PenII 333MHz, Mem 128M, Win98/MaTX-DJ", "PC-PJ2-X4, DJGPP", new DoubleMatrix(new double[] { 0.49, 0.66, 0.44, 0.71, 0.49, 0.93, 6.69 }) }),
            new MatxList(new Object[] { "SHARP MN-450-H23, Linux 2.2.13, egcs-2.91.66", "MN-450-H23, Linux", new DoubleMatrix(new double[] { 0.58, 0.75, 0.83, 1.36, 0.67, 1.42, 4.56 }) }),
            new MatxList(new Object[] { "Gateway PenIII 700, Linux 2.2.13, egcs-2.91.66", "Gateway PenIII 700", new DoubleMatrix(new double[] { 0.31, 0.42, 0.22, 0.52, 0.22, 0.41, 12.1 }) }),
            new MatxList(new Object[] { "Gateway GP7-450, Win98, VC++", "Gateway GP7-450", new DoubleMatrix(new double[] { 0.22, 0.27, 0.99, 0.82, 0.27, 0.88, 8.47 }) }),
            new MatxList(new Object[] { "COMPAQ PRESARIO 1919 (Celeron 300MHz), Win98", "COMPAQ PRESARIO 1919", new DoubleMatrix(new double[] { 1.10, 1.21, 1.81, 1.27, 0.44, 1.21, 3.71 }) }),
            new MatxList(new Object[] { "IBM ThinkPad 560E, Win95/MaTX-VC", "ThinkPad 560E", new DoubleMatrix(new double[] { 1.21, 1.60, 4.55, 2.47, 0.72, 2.14, 2.24 }) }),
            new MatxList(new Object[] { "Sun Enterprise 450 (Ultra Sparc 400MHz) Solaris 7", "Sun Enterprise 450", new DoubleMatrix(new double[] { 0.30, 0.26, 0.46, 0.37, 0.42, 0.98, 9.58 }) }),
            new MatxList(new Object[] { "Micron Millennia Pro2 Plus, Win95/MaTX-VC6", "Micron Millennia", new DoubleMatrix(new double[] { 0.72, 1.26, 2.91, 2.64, 0.66, 1.81, 2.82 }) }),
            new MatxList(new Object[] { "DELL, PenIII 450MHz, FreeBSD 3.4-Release", "DELL FreeBSD", new DoubleMatrix(new double[] { 0.25, 0.28, 0.46, 0.51, 0.38, 0.91, 9.55 }) }),
            new MatxList(new Object[] { "Dell Inspiron3200, Memory 80Mb, Win98", "DELL Win98", new DoubleMatrix(new double[] { 0.66, 0.55, 1.53, 1.32, 0.55, 1.54, 4.35 }) }),
            new MatxList(new Object[] { "Handmade (PenIII Xeon 500MHz), Linux Laser5 Rel.2", "Xeon 500MHz, Linux", new DoubleMatrix(new double[] { 0.19, 0.24, 0.35, 0.71, 0.28, 0.61, 11.78 }) }),
            new MatxList(new Object[] { "Handmade (PenIII Xeon 500MHz), WinNT-4.0", "Xeon 500MHz, WinNT", new DoubleMatrix(new double[] { 0.11, 0.16, 0.27, 0.60, 0.33, 0.71, 13.47 }) }),
            new MatxList(new Object[] { "SOTEC WINBOOK EAGLE/X", "SOTEC WINBOOK", new DoubleMatrix(new double[] { 0.60, 0.93, 0.49, 0.93, 0.60, 1.04, 5.43 }) }),
            new MatxList(new Object[] { "FUJITSU FMV 6500DX4, Vine 2.0CR", "FMV 6500DX4", new DoubleMatrix(new double[] { 0.20, 0.28, 0.38, 0.59, 0.29, 0.71, 10.85 }) }),
            new MatxList(new Object[] { "DELL Optiplex GXMT 5166, Vine 2.0CR", "DELL 5166", new DoubleMatrix(new double[] { 1.49, 1.58, 2.25, 2.42, 1.98, 6.39, 1.72 }) }),
            new MatxList(new Object[] { "DELL Optiplex XMT 5133, Vine 2.0CR", "DELL 5133", new DoubleMatrix(new double[] { 1.60, 2.62, 2.85, 3.66, 1.84, 4.57, 1.5 }) }),
            new MatxList(new Object[] { "Gateway 2000 P5-133, Vine 2.0CR", "Gateway P5-133", new DoubleMatrix(new double[] { 1.54, 2.03, 2.45, 2.33, 1.62, 4.18, 1.81 }) }),
            new MatxList(new Object[] { "Akia MicroBook Giga GM301/86-DR, Vine 2.0", "Akia GM301/86", new DoubleMatrix(new double[] { 0.38, 0.40, 0.20, 1.01, 0.17, 0.35, 11.5 }) }),
            new MatxList(new Object[] { "Akia MicroBook Giga GM301/86-DR, Win98/MaTX-VC6", "Akia GM301/86", new DoubleMatrix(new double[] { 0.82, 0.66, 0.38, 1.10, 0.17, 0.38, 8.13 }) }),
            new MatxList(new Object[] { "Handmade, AMD Athlon 700MHz, 128MSDRAM, Win98/MaTX-DJ", "Athlon 700MHz", new DoubleMatrix(new double[] { 0.16, 0.11, 0.22, 0.82, 0.16, 0.33, 16.95 }) }),
            new MatxList(new Object[] { "Handmade, AMD Athlon 800MHz, 128MSDRAM, Win98/MaTX-DJ", "Athlon 800MHz, Win98", new DoubleMatrix(new double[] { 0.11, 0.11, 0.16, 0.71, 0.16, 0.27, 20.08 }) }),
            new MatxList(new Object[] { "Handmade, AMD Athlon 800MHz, 128MSDRAM, Win98/MaTX-VC6", "Athlon 800MHz, Win98", new DoubleMatrix(new double[] { 0.72, 0.16, 0.50, 0.77, 0.11, 0.39, 11.42 }) }),
            new MatxList(new Object[] { "FMV-DESKPOWER T20, 96MB, Win95/MaTX-DJ", "FMV T20, Win95", new DoubleMatrix(new double[] { 1.15, 1.59, 2.09, 1.76, 1.48, 5.99, 2.03 }) }),
            new MatxList(new Object[] { "FMV-6300T7A, PenII 300MHz, 128MB, WinNT-4.0/MaTX-DJ", "FMV-6300T7A, WinNT", new DoubleMatrix(new double[] { 0.33, 0.38, 0.49, 0.99, 0.55, 1.37, 6.7 }) }),
            new MatxList(new Object[] { "Handmade AMD Athlon 650MHz, 256MBSDRAM, Win2000", "Athlon 650MHz, Win2000", new DoubleMatrix(new double[] { 0.18, 0.12, 0.51, 0.83, 0.15, 0.43, 13.87 }) }),
            new MatxList(new Object[] { "GRANPOWER5000 model 380, 256MB, PenIII 600MHz, WinNT-4.0/MaTX-DJ", "GRANPOWER5000, WinNT", new DoubleMatrix(new double[] { 0.44, 0.49, 0.22, 0.77, 0.27, 0.55, 9.56 }) }),
            new MatxList(new Object[] { "Handmade PenIII Xeon 550MHz Dual, Solaris7 x86 + lxrun", "Xeon550, lxrun", new DoubleMatrix(new double[] { 0.17, 0.22, 0.32, 0.53, 0.27, 0.53, 12.92 }) }),
            new MatxList(new Object[] { "FMV-6200T5 (PenPro 200MHz, 96MB, FreeBSD 2.2.8R)", "FMV-6200T5, FreeBSD", new DoubleMatrix(new double[] { 0.76, 1.05, 1.48, 1.21, 0.83, 2.13, 3.45 }) }),
            new MatxList(new Object[] { "GRANPOWER5000 model270S, PenII 266MHz, 192MB, Redhat Linux 5.2)", "GRANPOWER5000", new DoubleMatrix(new double[] { 0.43, 0.60, 0.73, 1.27, 0.59, 1.38, 5.28 }) }),
            new MatxList(new Object[] { "ThinkPad 235 (MMX Pentium 233MHz), Win98/MaTX-DJ", "ThinkPad 235", new DoubleMatrix(new double[] { 0.71, 1.54, 1.54, 3.08, 0.77, 2.25, 2.79 }) }),
            new MatxList(new Object[] { "DELL Inspiron 5000, Mobile Celeron 500MHz, Win98SE/MaTX-VC6", "Inspiron 5000", new DoubleMatrix(new double[] { 0.44, 0.44, 0.94, 0.72, 0.27, 0.66, 7.52 }) }),
            new MatxList(new Object[] { "DELL Inspiron 2000, Mobile PenIII 400MHz, Win2000/MaTX-VC6", "Inspiron 2000", new DoubleMatrix(new double[] { 0.99, 0.39, 0.88, 0.66, 0.33, 0.77, 6.48 }) }),
            new MatxList(new Object[] { "Sun Ultra30 creator 3D, Solaris 2.6", "Ultra30", new DoubleMatrix(new double[] { 0.43, 0.40, 0.62, 0.60, 0.53, 1.34, 6.73 }) }),
            new MatxList(new Object[] { "Sun Ultra1 creator 3D, Solaris 2.6", "Ultra1", new DoubleMatrix(new double[] { 0.69, 0.61, 1.08, 1.00, 0.95, 2.45, 3.98 }) }),
            new MatxList(new Object[] { "Sun SPARC Station 20, Solaris 2.6", "SPARC Station 20", new DoubleMatrix(new double[] { 1.42, 1.73, 2.75, 3.32, 2.15, 7.53, 1.51 }) }),
            new MatxList(new Object[] { "Dual PenIII 733MHz NT4 VC6", "Dual PenIII 733", new DoubleMatrix(new double[] { 0.31, 0.33, 0.44, 0.44, 0.17, 0.42, 11.99 }) }),
            new MatxList(new Object[] { "Dual PenIII 650MHz Vine Linux 2.0CR", "Dual PenIII 650", new DoubleMatrix(new double[] { 0.27, 0.50, 0.23, 0.58, 0.22, 0.47, 11.46 }) }),
            new MatxList(new Object[] { "Fujitsu Biblo MC3/45, Celeron 450MHz, 128MB, Win98SE/MaTX-DJ", "Biblo MC3/45", new DoubleMatrix(new double[] { 0.33, 0.55, 0.33, 0.55, 0.38, 0.71, 8.81 }) }),
            new MatxList(new Object[] { "Let's note CF-A77, Celron 300MHz, Win98/MaTX-BC", "Let's CF-A77, BCC", new DoubleMatrix(new double[] { 0.88, 1.07, 0.81, 1.49, 0.52, 1.21, 4.26 }) }),
            new MatxList(new Object[] { "AMD Athlon 950MHz, Melco VS-S(100M), Win95/MaTX-DJ", "AMD 950MHz(100M)", new DoubleMatrix(new double[] { 0.11, 0.11, 0.11, 0.77, 0.16, 0.27, 22.71 }) }),
            new MatxList(new Object[] { "AMD Athlon 950MHz, Melco VS-S(133M), Win95/MaTX-DJ", "AMD 950MHz(133M)", new DoubleMatrix(new double[] { 0.11, 0.11, 0.11, 0.55, 0.11, 0.27, 24.02 }) }),
            new MatxList(new Object[] { "AMD K6-2+ 500MHz, 128MSDRAM(PC100), Win95/MaTX-DJ", "AMD K6-2+ 500MHz", new DoubleMatrix(new double[] { 0.27, 0.38, 0.55, 1.70, 0.27, 0.49, 8.25 }) }),
            new MatxList(new Object[] { "Let's note CF-S22(MMX-Pentium 266MHz, Win98/MaTX-DJ)", "CF-S22", new DoubleMatrix(new double[] { 0.77, 0.99, 1.32, 1.48, 0.77, 1.48, 3.68 }) }),
            new MatxList(new Object[] { "Handmade PenIII (802.93-MHz) Dual, FreeBSD 4.2R", "Handmade, PenIII 800", new DoubleMatrix(new double[] { 0.33, 0.43, 0.17, 0.54, 0.20, 0.51, 12.15 }) }),
            new MatxList(new Object[] { "Handmade PenIII 600MHz Dual, WinNT-4.0/MaTX-VC6", "Handmade, PenIII 600", new DoubleMatrix(new double[] { 0.39, 0.50, 0.58, 0.66, 0.20, 0.58, 8.86 }) }),
            new MatxList(new Object[] { "Handmade PenIII 800MHz, WinNT-4.0/MaTX-VC6", "Handmade, PenIII 800", new DoubleMatrix(new double[] { 0.25, 0.43, 0.58, 0.45, 0.15, 0.74, 10.5 }) }),
            new MatxList(new Object[] { "DELL Precision420 PenIII 933MHz, WinNT-4.0/MaTX-VC6", "DELL PenIII 933", new DoubleMatrix(new double[] { 0.23, 0.28, 0.36, 0.34, 0.13, 0.39, 14.84 }) }),
            new MatxList(new Object[] { "BTC, Celeron 500MHz, Win98SE, DJGPP", "Celeron 500, DJGPP", new DoubleMatrix(new double[] { 0.66, 1.32, 0.38, 1.81, 0.33, 0.71, 5.56 }) }),
            new MatxList(new Object[] { "BTC, Celeron 500MHz, TurboLinux Workstation 6.0", "Celeron 500, Linux", new DoubleMatrix(new double[] { 1.08, 1.85, 0.51, 2.78, 0.29, 0.62, 4.49 }) }),
            new MatxList(new Object[] { "Dell OptiPlex GX1P, PenIII 500MHz, Win98/MaTX-DJ", "Dell GX1P, DJGPP", new DoubleMatrix(new double[] { 0.16, 0.27, 0.33, 0.77, 0.33, 0.71, 10.77 }) }),
            new MatxList(new Object[] { "Dell OptiPlex GX150, PenIII 1GHz, Vine 2.1/egcs-2.91.66", "Dell OptiPlex GX150", new DoubleMatrix(new double[] { 0.23, 0.28, 0.19, 0.58, 0.14, 0.30, 15.56 }) }),
            new MatxList(new Object[] { "DELL Precision 620, PenIII 1GHz Dual, Vine 2.1/egcs-2.91.66", "DELL Precision 620", new DoubleMatrix(new double[] { 0.24, 0.26, 0.13, 0.32, 0.13, 0.31, 18.52 }) }),
            new MatxList(new Object[] { "Let's note CF-S51, PenII 333MHz, Vine Linux 2.1", "Let's note CF-S51", new DoubleMatrix(new double[] { 0.61, 0.55, 0.41, 0.91, 0.42, 0.95, 6.63 }) }),
            new MatxList(new Object[] { "Compaq Alpha Server ES40 (3CPU), Digital UNIX V5.0 (Rev. 910)", "Alpha ES40", new DoubleMatrix(new double[] { 0.07, 0.13, 0.13, 0.30, 0.21, 0.54, 21.63 }) }),
            new MatxList(new Object[] { "Handmade Celeron 700MHz, Vine Linux 2.0CR", "Celeron 700", new DoubleMatrix(new double[] { 0.43, 0.55, 0.25, 0.63, 0.20, 0.46, 10.36 }) }),
            new MatxList(new Object[] { "SunBlade 100, Ultra Sparc IIe 500MHz 128MB, Solaris 8/gcc-2.95.3", "SunBlade 100", new DoubleMatrix(new double[] { 0.30, 0.30, 0.27, 0.86, 0.33, 0.92, 9.34 }) }),
            new MatxList(new Object[] { "Handmade, PenIII 1.1GHz, Win98 MaTX-VC", "PenIII 1.1G, Win98", new DoubleMatrix(new double[] { 0.16, 0.33, 0.11, 0.60, 0.16, 0.33, 16.68 }) }),
            new MatxList(new Object[] { "Dell INSPIRON 5000e, PenIII 850MHz, Vine Linux 2.1.5", "Dell INSPIRON 5000e", new DoubleMatrix(new double[] { 0.26, 0.39, 0.16, 0.58, 0.16, 0.36, 14.08 }) }),
            new MatxList(new Object[] { "CASSIOPEIA FIVA, MediaGX233, Win98SE/MaTX-DJ", "CASSIOPEIA FIVA", new DoubleMatrix(new double[] { 1.43, 2.20, 3.35, 2.31, 1.59, 5.16, 1.66 }) }),
            new MatxList(new Object[] { "CASSIOPEIA FIVA, MediaGX(LOW), Win98SE/MaTX-DJ", "CASSIOPEIA FIVA", new DoubleMatrix(new double[] { 3.68, 5.88, 8.30, 4.01, 3.63, 13.13, 0.71 }) }),
            new MatxList(new Object[] { "iiyama VP933DS, PenIII 933MHz, Win98SE/MaTX-DJ", "iiyama VP933DS", new DoubleMatrix(new double[] { 0.27, 0.44, 0.16, 0.66, 0.16, 0.38, 13.11 }) }),
            new MatxList(new Object[] { "CASSIOPEIA FIVA MPC-206, Crusoe TM-5600 300MHz, WinME/MaTX-DJ", "CASSIOPEIA FIVA MPC-206", new DoubleMatrix(new double[] { 0.55, 0.82, 1.10, 1.32, 0.82, 1.43, 4.2 }) }),
            new MatxList(new Object[] { "CASSIOPEIA FIVA MPC-206, Crusoe TM-5600 600MHz, WinME/MaTX-DJ", "CASSIOPEIA FIVA MPC-206", new DoubleMatrix(new double[] { 0.22, 0.38, 0.38, 1.26, 0.38, 0.71, 8.49 }) }),
            new MatxList(new Object[] { "ThinkPad i 1124-93J, PenIII 500MHz (Battery) WinME/MaTX-DJ", "ThinkPad i 1124-93J", new DoubleMatrix(new double[] { 0.43, 0.60, 0.44, 0.99, 0.60, 1.15, 6.12 }) }),
            new MatxList(new Object[] { "ThinkPad i 1124-93J, PenIII 500MHz  (AC adapter) WinME/MaTX-DJ", "ThinkPad i 1124-93J", new DoubleMatrix(new double[] { 0.38, 0.38, 0.27, 0.66, 0.33, 0.71, 9.35 }) }),
            new MatxList(new Object[] { "Dell Inspiron8000, PenIII 750MHz, WindME-SR1/MaTX-VC6", "Dell Inspiron8000", new DoubleMatrix(new double[] { 0.83, 0.38, 0.49, 0.55, 0.16, 0.44, 9.44 }) }),
            new MatxList(new Object[] { "Athlon 1.33GHz DDRSDRAM, Win98/MaTX-DJ", "Athlon 1.33GHz", new DoubleMatrix(new double[] { 0.11, 0.05, 0.05, 0.44, 0.11, 0.16, 34.2 }) }),
            new MatxList(new Object[] { "iMac 233MHz, LinuxPPC 2000 Q4", "iMac LinuxPPC", new DoubleMatrix(new double[] { 0.60, 0.59, 0.84, 1.08, 0.55, 0.96, 5.4 }) }),
            new MatxList(new Object[] { "PowerMac G4 450MHz, 512Mbyte, LinuxPPC 2000 Q4", "PowerMac G4 450MHz", new DoubleMatrix(new double[] { 0.22, 0.21, 0.36, 0.65, 0.38, 0.51, 11.83 }) }),
            new MatxList(new Object[] { "Handmade, AMD Duron 650MHz, Win95/MaTX-DJ", "Duron 650MHz", new DoubleMatrix(new double[] { 0.38, 0.44, 0.22, 0.88, 0.22, 0.44, 10.5 }) }),
            new MatxList(new Object[] { "Handmade, AMD AthlonMP 1.2GHz, Win95/MaTX-DJ", "AthlonMP 1.2GHz", new DoubleMatrix(new double[] { 0.11, 0.11, 0.06, 0.44, 0.11, 0.22, 29.04 }) }),
            new MatxList(new Object[] { "Handmade, AMD Athlon XP 1700+ 1.47GHz, Win95/MaTX-DJ", "Athlon XP 1.47GHz", new DoubleMatrix(new double[] { 0.05, 0.05, 0.05, 0.38, 0.05, 0.22, 42.0 }) }),
            new MatxList(new Object[] { "Handmade PenIII 1GHz Dual, Vine Linux 2.0CR", "PenIII 1G Dual", new DoubleMatrix(new double[] { 0.25, 0.35, 0.16, 0.53, 0.15, 0.34, 14.95 }) }),
            new MatxList(new Object[] { "Gateway GP6-550, Intel PenIII 550MHz, Win2000/MaTX-VC", "Gateway GP6-550", new DoubleMatrix(new double[] { 0.14, 0.27, 0.69, 0.52, 0.26, 0.83, 10.62 }) }),
            new MatxList(new Object[] { "Sony Vaio PCG-GR9/K, PenIII-M 1.13 GHz, Vine Linux 2.1.5", "Sony Vaio PCG-GR9/K", new DoubleMatrix(new double[] { 0.07, 0.11, 0.12, 0.49, 0.13, 0.28, 25.21 }) }),
            new MatxList(new Object[] { "Handmade Celeron 900MHz, Red Hat Linux 7.1", "Celeron 900MHz", new DoubleMatrix(new double[] { 0.40, 0.58, 0.22, 0.83, 0.16, 0.38, 10.86 }) }),
            new MatxList(new Object[] { "Handmade PenIV 2.0GHz(Intel850) RIMM 1G, MaTX-VC", "PenIV 2.0GHz", new DoubleMatrix(new double[] { 0.13, 0.09, 0.23, 0.28, 0.06, 0.23, 26.77 }) }),
            new MatxList(new Object[] { "TOSHIBA MVMT58TN.002, Celeron, Win98/MaTX-VC", "TOSHIBA MVMT58TN.002", new DoubleMatrix(new double[] { 0.55, 0.60, 0.99, 0.99, 0.28, 0.99, 6.01 }) }),
            new MatxList(new Object[] { "Celsius , PenIV 1.4GHz, Win2000-SP2/MaTX-VC", "PenIV 1.4GHz", new DoubleMatrix(new double[] { 0.21, 0.13, 0.40, 0.33, 0.10, 0.28, 18.61 }) }),
            new MatxList(new Object[] { "Sun Fire4800, UltraSPARCIII x 12, SunOS5.6", "Sun Fire4800", new DoubleMatrix(new double[] { 0.23, 0.20, 0.20, 0.18, 0.24, 0.57, 16.29 }) }),
            new MatxList(new Object[] { "IBM ThinkPad X22, PenIII-M 733MHz, WinXP/MaTX-VC6", "ThikPad X22", new DoubleMatrix(new double[] { 0.09, 0.09, 0.41, 0.39, 0.17, 0.48, 18.44 }) }),
            new MatxList(new Object[] { "Fujitsu FMV-BIBLO NUV16X, Pen 160MHz, Win95/MaTX-VC6", "Fujitsu FMV-BIBLO NUV16X", new DoubleMatrix(new double[] { 1.53, 1.21, 3.79, 3.08, 0.83, 2.69, 2.11 }) }),
            new MatxList(new Object[] { "DELL PowerEdge 1400SC, PenII 1GHz, Solaris8 X86, gcc", "DELL PowerEdge 1400SC", new DoubleMatrix(new double[] { 0.25, 0.32, 0.15, 0.40, 0.16, 0.45, 15.18 }) }),
            new MatxList(new Object[] { "CELSIUS, PenIV 2GHz, Win2000 SP1/MaTX-DJ", "CELSIUS PenIV 2GHz", new DoubleMatrix(new double[] { 0.16, 0.11, 0.11, 0.55, 0.05, 0.16, 27.44 }) }),
            new MatxList(new Object[] { "PRIMERGY HS910, PenIII Xeon 7OOMHz X 2, WinNT 4.0SV/MATX-DJ", "PenIII Xeon 7OOMHz X 2", new DoubleMatrix(new double[] { 0.38, 0.27, 0.33, 0.27, 0.22, 0.44, 12.88 }) }),
            new MatxList(new Object[] { "FMV-6000NU, PenIII 1GHz, Win2000/MaTX-DJ", "FMV-6000NU", new DoubleMatrix(new double[] { 0.16, 0.16, 0.27, 0.60, 0.11, 0.33, 17.2 }) }),
            new MatxList(new Object[] { "AFiNA, Celeron 700MHz, WinME/MaTX-DJ", "AFiNA", new DoubleMatrix(new double[] { 0.60, 0.77, 0.22, 0.82, 0.16, 0.49, 9.22 }) }),
            new MatxList(new Object[] { "Let's note CF-A3, Mobile PenIII 700MHz, Vine 2.5/gcc-2.95.3", "Let's note CF-A3", new DoubleMatrix(new double[] { 0.13, 0.16, 0.22, 0.44, 0.23, 0.54, 16.02 }) }),
            new MatxList(new Object[] { "Fujitsu BIBLO LIFEBOOK 645NU6C/W, Celeron 450MHz, Win98", "FMV645NU6C/W", new DoubleMatrix(new double[] { 1.04, 0.72, 0.93, 0.66, 0.27, 0.77, 5.95 }) }),
            new MatxList(new Object[] { "DELL Dimension 4500, PenIV 2GHz, Vine Linux 2.5/gcc-2.59.3", "DELL Dimension 4500", new DoubleMatrix(new double[] { 0.10, 0.04, 0.10, 0.28, 0.07, 0.24, 36.19 }) }),
            new MatxList(new Object[] { "Handmade, PenIV 3.06GHz, RedHat Linux 8.0", "PenIV 3.06GHz", new DoubleMatrix(new double[] { 0.08, 0.04, 0.07, 0.25, 0.05, 0.15, 46.27 }) }),
            new MatxList(new Object[] { "DynaBook A2/580PMC, PenIII 800MHz, Vine 2.6", "DynaBook A2/580PMC", new DoubleMatrix(new double[] { 0.26, 0.29, 0.19, 0.49, 0.20, 0.45, 13.73 }) }),
            new MatxList(new Object[] { "DELL Dimension 8250, PenIV 2.40GHz(1Gb mem), WinXP/MaTX-BC", "DELL Dimension 8250", new DoubleMatrix(new double[] { 0.11, 0.11, 0.16, 0.34, 0.05, 0.16, 31.03 }) }),
            new MatxList(new Object[] { "DELL Dimension 8250, PenIV 2.40GHz (1Gb mem), Win2000/MaTX-BC", "DELL Dimension 8250", new DoubleMatrix(new double[] { 0.11, 0.14, 0.23, 0.36, 0.05, 0.16, 27.62 }) }),
            new MatxList(new Object[] { "DELL Dimension 8250, PenIV 2.40GHz (1Gb mem), RedHat8", "DELL Dimension 8250", new DoubleMatrix(new double[] { 0.10, 0.05, 0.08, 0.22, 0.08, 0.16, 40.05 }) }),
            new MatxList(new Object[] { "Handmade ASUSTekP4B533-VM, PenIV 2.8GHz, WinXP/MaTX-VC", "Handmade ASUSTekP4B533-VM", new DoubleMatrix(new double[] { 0.08, 0.02, 0.17, 0.36, 0.05, 0.23, 41.3 }) }),
            new MatxList(new Object[] { "SONY PCG-FX77S/BP, PenIII 1.0GHz, Vine Linux 2.5", "SONY PCG-FX77S/BP", new DoubleMatrix(new double[] { 0.32, 0.40, 0.17, 0.58, 0.16, 0.32, 13.68 }) }),
            new MatxList(new Object[] { "Handmade, Celeron 2.0GHz, Vine Linux 2.6", "Celeron 2.0GHz, Vine", new DoubleMatrix(new double[] { 0.12, 0.11, 0.12, 0.55, 0.07, 0.33, 24.38 }) }),
            new MatxList(new Object[] { "SOTEC PC STATION V7160C, Athron 1600+ 1400MHz, WinXP/MaTX-VC", "SOTEC V7160C", new DoubleMatrix(new double[] { 0.09, 0.06, 0.30, 0.42, 0.08, 0.17, 27.49 }) }),
            new MatxList(new Object[] { "SONY VIO PCG-V505E/B, Celeron 1.8GHz, Redhat9", "SONY PCG-V505E/B", new DoubleMatrix(new double[] { 0.13, 0.08, 0.13, 0.47, 0.08, 0.25, 26.32 }) }),
            new MatxList(new Object[] { "Mouse Computer, Athlon XP 1.8GHz 2500+, Win2000/MaTX-BC", "Mouse Computer", new DoubleMatrix(new double[] { 0.11, 0.08, 0.17, 0.38, 0.06, 0.12, 31.46 }) }),
            new MatxList(new Object[] { "Gateway GP6-333c, Celeron 333MHz, Win98", "Gateway GP6-333c", new DoubleMatrix(new double[] { 1.10, 0.72, 1.15, 1.10, 0.38, 0.99, 4.73 }) }),
            new MatxList(new Object[] { "Intel(R) Xeon(TM) 2.0GHz, Windows 2000 sp4", "Xeon(TM) 2.0GHz", new DoubleMatrix(new double[] { 0.12, 0.14, 0.20, 0.45, 0.06, 0.19, 24.64 }) }),
            new MatxList(new Object[] { "Handmade, Celeron 2.4GHz, Red Hat Linux 9.0", "Celeron 2.4GHz, Redhat9", new DoubleMatrix(new double[] { 0.09, 0.09, 0.12, 0.31, 0.06, 0.25, 31.27 }) }),
            new MatxList(new Object[] { "Handmade, Celeron 2.8GHz, Red Hat Linux 9.0", "Celeron 2.8GHz, Redhat9", new DoubleMatrix(new double[] { 0.08, 0.11, 0.10, 0.39, 0.05, 0.20, 32.74 }) }), });
    // Sorting has to happen before any printing. Both display methods take a row's index in data
    // as its printed rank, so unsorted rows would show wrong rank numbers.
    sortDataByMerit();
  }

  /**
   * データを性能評価値の降順に並び替えます．
   */
  private void sortDataByMerit() {
    // データの数
    int number = data.size();

    // 評価
    DoubleMatrix merit = new DoubleMatrix(1, number);

    // 評価値を抽出
    for (int i = 1; i <= number; i++) {
      // Copies element 7, the stored merit, of each row's third item into merit(i), so merit index
      // i lines up with row i of data. The cast holds because every row's third item is built as a
      // DoubleMatrix in the constructor.
      merit.setElement(i, ((DoubleMatrix) (data.getList(i).getMatrix(3))).getDoubleElement(7));
    }

    // 評価値の降順のインデックスを抽出
    IntMatrix idx = (IntMatrix) merit.sort().getIndices().flipLeftRight();

    // getSubList builds a new list whose k-th entry is the old row at idx(k). For example, merits
    // 2.0, 5.0 and 1.0 sort ascending to indices 3, 1, 2. flipLeftRight reverses these to 2, 1, 3,
    // so the 5.0 row becomes rank 1 and the 1.0 row rank 3. The old list object is then no longer
    // referenced by data.
    data = data.getSubList(idx);
  }

  /**
   * args is never read. Checked exceptions from pausing, console I/O and the ODE solver are not
   * caught anywhere in this class and propagate out of main.
   */
  public static void main(String[] args) throws InterruptedException, IOException, SolverStopException {
    // The platform is told apart by the line separator. Exactly "\n" takes the colon-separated
    // Unix-style branch; any other value, such as "\r\n", takes the Windows branch.
    String lineSeparator = System.getProperty("line.separator");
    // The added directory is built from user.dir, so where it points depends on the directory the
    // program is started from.
    String dir = System.getProperty("user.dir");
    // The existing value is kept and the new directory is appended after it, so directories
    // already listed come earlier in the search order.
    String path = System.getProperty("java.library.path");
    if (lineSeparator.equals("\n")) {
      // With a user.dir of /work, this appends the entry /work/lib/capjprof/linux after a colon.
      path += ":" + dir + "/lib/capjprof/linux";
      System.setProperty("java.library.path", path);
    } else { // WINDOWSでは;で区切る
      // With a user.dir of C:\work, this appends the entry C:\work\lib\capjprof\win32. Backslashes
      // are doubled in the literal only because of Java string escaping.
      path += ";" + dir + "\\lib\\capjprof\\win32";
      System.setProperty("java.library.path", path);
    }
    // All measuring and printing happens in run. The constructor has already loaded and sorted the
    // table by the time run starts.
    new Bench().run();
  }

  /**
   * Output has a fixed order: notes, a pause, the seven measured figures on one line, another
   * pause, the summary pages and then the detailed pages. Every Pause.pause call blocks until the
   * user continues, so the user sets the pace. Any exception from a task or from pausing ends the
   * run at that point.
   */
  public void run() throws InterruptedException, IOException, SolverStopException {
    // タイトル表示
    showBenchmarkProblems();

    // 一時停止
    Pause.pause();

    // ts has the same seven-slot layout as a table row: slots 1 to 6 get the task times and slot 7
    // the merit. Because of this, run can later wrap ts as a row and print it with the same code
    // as the table.
    DoubleMatrix ts = new DoubleMatrix(1, 7);

    System.out.println("");
    // Both headings come from Messages keys, so their wording sits in the resource bundle. The
    // blank lines around them only space the console output.
    System.out.println(Messages.getString("Bench.404")); //$NON-NLS-1$
    System.out.println("");

    System.out.println(Messages.getString("Bench.405")); //$NON-NLS-1$
    System.out.println("");

    /** 計測のためのtimer. */
    ElapsedTimer timer = new ElapsedTimer();

    // 1-1.
    DoubleMatrix a = DoubleMatrix.uniformRandom(200);
    // timer.start() is called just before each task, so building the random input on the line
    // above is not included in the measurement. Only the multiplication of the 200×200 matrix by
    // itself is timed here.
    timer.start();
    a.multiply(a);
    // The reading goes into slot 1, which matches js5's first reference time and the first column
    // of every table row. The product matrix is discarded because only the time matters.
    ts.setElement(1, timer.getElapsedTime());
    // print, not println, keeps all seven figures on one console line. Each figure gets three
    // leading spaces, and format pads it to a common width.
    System.out.print("   " + format(ts.getDoubleElement(1)));

    // 1-2.
    a = DoubleMatrix.uniformRandom(200);
    // A fresh random 200×200 matrix is created before the timer starts, and only its inversion is
    // timed into slot 2. The inverse itself is discarded.
    timer.start();
    a.inverse();
    ts.setElement(2, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(2)));

    // 1-3.
    a = DoubleMatrix.uniformRandom(150);
    // The eigenvalue task uses a smaller 150×150 random matrix. Only the eigenvalue computation is
    // timed, into slot 3.
    timer.start();
    a.eigenValue();
    ts.setElement(3, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(3)));

    // 2.
    Matrix b = DoubleMatrix.uniformRandom(1, (int) Math.pow(2, 17)).add((Matrix) DoubleMatrix.ones(1, (int) Math.pow(2, 17)).multiply((Scalar) new DoubleComplexNumber(0, 1)));
    // Only the FFT runs between start and the reading below. The vector construction above is
    // therefore not part of the slot 4 time.
    timer.start();
    ((DoubleComplexMatrix) b).fft();
    ts.setElement(4, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(4)));

    // 3.
    DoubleMatrix c = new DoubleMatrix(1, 100000);
    // Slot 5 times 100000 single-element writes through setElement. It measures per-call access
    // cost rather than arithmetic.
    timer.start();
    // The indices run from 1 to 100000 inclusive because matrix elements are 1-based. Starting at
    // 0 or going to 100001 would address an element outside the 1×100000 matrix.
    for (int i = 1; i <= 100000; i++) {
      c.setElement(i, 1);
    }
    ts.setElement(5, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(5)));

    // 4.
    timer.start();
    // Slot 6 covers the whole of ode, so creating the system object and the solver is timed
    // together with the integration up to t = 1.0.
    ode(1.0);
    ts.setElement(6, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(6)));

    // 5.
    double merit = ((DoubleMatrix) js5.divideElementWise(ts.getSubVector(1, 6))).powerElementWise(1.0 / 6).product().doubleValue();
    // Storing the merit in slot 7 makes ts read like a table row, where element 7 is the value the
    // table is ranked by and the value the summary prints.
    ts.setElement(7, merit);
    System.out.print("   " + format(ts.getDoubleElement(7)));

    // 一時停止
    Pause.pause();

    // 自分のデータを作成
    MatxList yours = new MatxList(new Object[] { Messages.getString("Bench.406"), Messages.getString("Bench.407"), ts }); //$NON-NLS-1$ //$NON-NLS-2$

    // 表示
    printBenchTable(data, yours);

    // データ数
    int number = data.size();

    // There is one page per seven rows, the last one possibly shorter. For example, with 150 rows,
    // 22 pages cover ranks 1 to 150. The last page prints a different heading from the others.
    for (int i = 0; i < (number + 6) / 7; i++) {
      // (number + 6) / 7 - 1 is the index of the final page. With 150 rows, only i = 21 matches,
      // and every earlier page takes the else branch.
      if (i == ((number + 6) / 7 - 1)) {
        System.out.println(Messages.getString("Bench.408")); //$NON-NLS-1$
        System.out.println("");
      } else {
        System.out.println(Messages.getString("Bench.409")); //$NON-NLS-1$
        System.out.println("");
      }
      // Page i requests ranks 1 + 7i through 7(i + 1). printResult clips the upper end to the list
      // size, so with 150 rows page 21 prints ranks 148 to 150 only. The user's row is passed on
      // every page so it is always shown beside the ranked rows.
      printResult(data, 1 + i * 7, (i + 1) * 7, yours);
      System.out.println("");

      // Each detailed page waits for the user before the next heading, including after the last
      // page.
      Pause.pause();
    }
  }

  /**
   * 注意事項を表示します．
   */
  private void showBenchmarkProblems() {
    // The banner is made of literal border lines mixed with localized lines from Messages. The
    // method only writes to standard output and reads no state of the instance.
    System.out.println("**************************************************************"); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.411")); //$NON-NLS-1$
    System.out.println("*                                                            *"); //$NON-NLS-1$
    System.out.println("*  bench@mail.example                                        *"); //$NON-NLS-1$
    System.out.println("*                                                            *"); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.415")); //$NON-NLS-1$
    System.out.println("**************************************************************"); //$NON-NLS-1$
    System.out.println("");
    System.out.println("");
    // The notes from keys Bench.417 to Bench.424 are printed in key order with blank lines around
    // the block. Changing the call order changes the order of the text on screen.
    System.out.println(Messages.getString("Bench.417")); //$NON-NLS-1$
    System.out.println("");
    System.out.println(Messages.getString("Bench.418")); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.419")); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.420")); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.421")); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.422")); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.423")); //$NON-NLS-1$
    System.out.println("");
    System.out.println(Messages.getString("Bench.424")); //$NON-NLS-1$
    System.out.println("");
  }

  /**
   * ルンゲ・クッタ 4 次公式で状態方程式を解きます．
   *
   * @param   endTime   終了時間(秒)
   */
  void ode(double endTime) throws SolverStopException {
    // 状態方程式
    OdeBench system = new OdeBench();

    // 初期状態ベクトル r0
    Matrix x0 = (new DoubleMatrix(new double[] { 1, 0, 0 })).transpose();

    // 設定
    system.setInitialState(x0);

    // Fourth-order Runge-Kutta with the fixed step set below. A step of 0.001 over the interval 0
    // to 1.0 that run passes in gives 1000 steps.
    DifferentialEquationSolver solver = new RungeKutta4();

    // 刻み幅
    solver.setTimeStep(0.001);

    // Asks the solver to keep saved points at least 0.01 apart, so fewer points are stored than
    // steps are taken.
    solver.setMinimumSavingInterval(0.01);
    // SystemSolver integrates system from time 0 to endTime, starting from the column state [1; 0;
    // 0] set above. Its return value is discarded, because run only reads how long this call
    // takes.
    new SystemSolver(solver).solve(system, 0, endTime);
  }

  /**
   * 結果を表示
   *
   * @param  dataList    データ
   * @param  first       最初
   * @param  last        最後
   * @param  yours       自分のもの
   */
  void printResult(MatxList dataList, int first, int last, MatxList yours) {
    // データ数を求める
    int number = dataList.size();

    // 表示データを抜き出す
    MatxList computers = dataList.getSubList(IntMatrix.series(1, number));

    // ベンチマークテスト結果
    Matrix[] results = new Matrix[number];
    // computers holds every row of dataList in the same order, because series(1, number) selects
    // each position once, so its ranks match those in data. results is 0-based while MatxList is
    // 1-based, so results[i] holds the numbers of rank i + 1.
    for (int i = 0; i < number; i++) {
      results[i] = computers.getList(i + 1).getMatrix(3);
    }

    // 表示
    for (int i = first; i <= Math.min(last, number); i++) {
      // Right-aligns ranks to three digits: rank 7 gets two extra spaces, rank 42 one and rank 123
      // none, so every ')' falls in the same column. Rank 1000 or more would shift that line.
      System.out.print("     ");
      if (i < 10) System.out.print("  ");
      else if (i < 100) System.out.print(" ");
      // The detailed page uses the long description, item 1, while the summary uses the shorter
      // item 2.
      System.out.println(i + ") " + computers.getList(i).getString(1)); //$NON-NLS-1$
    }
    // The user's row has no rank. It is marked with '*', follows the ranked names, and appears on
    // every page.
    System.out.println("       *) " + yours.getString(1)); //$NON-NLS-1$
    System.out.println("");

    System.out.print("        ");
    // The column heading from Bench.425 is printed once, between the name list and the number
    // rows.
    System.out.println(Messages.getString("Bench.425")); //$NON-NLS-1$
    System.out.println("");

    // A second pass over the same clipped range prints the seven numbers of each rank. It uses the
    // same rank alignment as the names above, so each number row can be matched to its name.
    for (int i = first; i <= Math.min(last, number); i++) {
      // i - 1 turns the 1-based rank into the 0-based array slot filled in the first loop.
      DoubleMatrix result = (DoubleMatrix) results[i - 1];
      System.out.print("     ");
      if (i < 10) System.out.print("  ");
      else if (i < 100) System.out.print(" ");
      // All seven values go through format, which pads values under 100 to the width of a
      // three-digit value with two decimals. That padding keeps the columns aligned with the
      // heading from row to row.
      System.out.println(i + ")  " + format(result.getDoubleElement(1)) + "   " + format(result.getDoubleElement(2)) + "   "
          + format(result.getDoubleElement(3)) + "   " + format(result.getDoubleElement(4)) + "   " + format(result.getDoubleElement(5)) + "   "
          + format(result.getDoubleElement(6)) + "   " + format(result.getDoubleElement(7)));
    }

    // The user's numbers come from item 3, the same slot as in a table row. run built yours with
    // ts in third position for this lookup to work.
    DoubleMatrix result_y = (DoubleMatrix) yours.getMatrix(3);
    System.out.println("       *)  " + format(result_y.getDoubleElement(1)) + "   " + format(result_y.getDoubleElement(2)) + "   " + format(result_y.getDoubleElement(3)) + "   "
        + format(result_y.getDoubleElement(4)) + "   " + format(result_y.getDoubleElement(5)) + "   " + format(result_y.getDoubleElement(6)) + "   "
        + format(result_y.getDoubleElement(7)));
  }

  /**
   * ベンチテスト表をまとめて表示
   *
   * @param  dataList   データ
   * @param  yours      自分のもの
   */
  void printBenchTable(MatxList dataList, MatxList yours) throws InterruptedException, IOException {
    // データの数
    int number = dataList.size();

    // The summary steps i by two while below number / 16 rounded up. Page i lists ranks i*16+1 to
    // (i+1)*16 on the left and, beside each, the row 16 further down. So page 0 shows ranks 1 to 32
    // and the next page, i = 2, shows ranks 33 to 64, and no block appears twice.
    for (int i = 0; i < (number + 15) / 16; i += 2) {
      System.out.println("");
      System.out.println("");
      // Both header parts come from Messages. print followed by println places them on one line
      // unless the first string itself ends a line.
      System.out.print(Messages.getString("Bench.426")); //$NON-NLS-1$
      System.out.println(Messages.getString("Bench.427")); //$NON-NLS-1$
      System.out.println(Messages.getString("Bench.428")); //$NON-NLS-1$
      System.out.println("");

      // The left column lists ranks i*16+1 to 16(i+1), clipped to number. With 150 rows and i = 8,
      // the left column covers ranks 129 to 144.
      for (int j = i * 16 + 1; j <= Math.min(number, (i + 1) * 16); j++) {
        MatxList computer = dataList.getList(j);
        // The summary shows only the short label, item 2, and the merit, element 7. The six task
        // times appear only on the detailed pages.
        String name = computer.getString(2);
        double value = ((DoubleMatrix) computer.getMatrix(3)).getDoubleElement(7);
        System.out.print(name + ": ");
        // Pads the label to a 25-character field so the values line up. A 20-character label is
        // followed by 5 spaces. A label of 25 characters or more gets no padding, because
        // printSpaces prints nothing for a count of zero or less.
        printSpaces(25 - name.length());
        System.out.print(format(value));

        // The right column is printed only while j + 16 is still a rank. On the last page it
        // stops early, and those lines keep only their left entry.
        if (16 < number && j <= number - 16) {
          // The right entry reads the same two fields from the row 16 ranks below. With 150 rows
          // and i = 8, the left ranks 129 to 134 get right partners 145 to 150, and ranks 135 to
          // 144 stand alone.
          MatxList computer2 = dataList.getList(j + 16);
          String name2 = computer2.getString(2);
          double value2 = ((DoubleMatrix) computer2.getMatrix(3)).getDoubleElement(7);
          // Nine spaces separate the end of the left entry from the start of the right one.
          System.out.print("         ");
          System.out.print(name2 + ": ");
          printSpaces(25 - name2.length());
          System.out.print(format(value2));
        }
        System.out.println("");
      }
      System.out.println("");

      // The user's merit is printed under every summary page. It comes from slot 7 of the ts row
      // built in run.
      String yoursName = yours.getString(2);
      System.out.print(yoursName + ":  ");
      // This padding subtracts twice the label length, and the label is followed by two spaces
      // after the colon instead of one. A 5-character label gets 15 spaces, and a label of 13
      // characters or more gets none.
      printSpaces(25 - yoursName.length() * 2);
      System.out.println(format(((DoubleMatrix) yours.getMatrix(3)).getDoubleElement(7)));

      // Waits after each summary page. With 150 rows, i takes the values 0, 2, 4, 6 and 8, so
      // there are five pages and five pauses before the detailed pages start.
      Pause.pause();
    }
  }

  /**
   * 空白を描画する。
   * @param count 数
   */
  private void printSpaces(int count) {
    // Collects the spaces in a buffer and prints them in one call. A count of zero or less skips
    // the loop and prints an empty buffer, so callers may pass the negative counts that long names
    // produce.
    StringBuffer spaces = new StringBuffer();
    for (int i = 0; i < count; i++) {
      spaces.append(" ");
    }
    System.out.print(spaces);
  }

  /**
   * Returns the value with two decimals, left-padded so that values below 100 are as wide as
   * three-digit ones. For example, 3.1 becomes "  3.10" and 45.678 becomes " 45.68", both six
   * characters like "123.45". A negative value is below 10, so it also gets two spaces in front of
   * its minus sign.
   */
  protected String format(double value) {
    String text = fmt.format(value);
    // The padding depends on the raw value, not on the formatted text, so it is checked in this
    // order: first below 10, then below 100. Values of 100 and above are returned unpadded.
    if (value < 10) {
      text = "  " + text;
    } else if (value < 100) {
      text = " " + text;
    }

    return text;
  }
}
