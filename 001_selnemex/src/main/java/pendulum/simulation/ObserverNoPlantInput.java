/*
 * A continuous linear system with state z that reads a vector of inputs u stacked above outputs y.
 * It splits that vector by the column counts of Jh and Bh. The derivative is Ah z + Bh y + Jh u
 * and the output is Ch z + Dh y, so the output never uses u.
 */
package pendulum.simulation;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;

public class ObserverNoPlantInput extends BaseContinuousDynamicSystem {
    
    private int inputNumber;
    private int outputNumber;
    
    private Matrix Ah;
    private Matrix Bh;
    private Matrix Ch;
    private Matrix Dh;
    private Matrix Jh;
    
    public ObserverNoPlantInput(Matrix Ah, Matrix Bh, Matrix Ch, Matrix Dh, Matrix Jh) {
        super(3, 4, 2);
        
        this.Ah = Ah;
        this.Bh = Bh;
        this.Ch = Ch;
        this.Dh = Dh;
        this.Jh = Jh;
        
        // The split comes from the matrices: for Jh with one column and Bh with two, u is entry 1
        // and y is entries 2 to 3.
        this.inputNumber = Jh.getColumnSize();
        this.outputNumber = Bh.getColumnSize();
    }
    
    @Override
    public Matrix stateEquation(double t, Matrix z, Matrix uy) {
        final Matrix u = uy.getRowVectors(1, this.inputNumber);
        final Matrix y = uy.getRowVectors(this.inputNumber + 1, this.inputNumber + this.outputNumber);
        
        final Matrix dz = (this.Ah.multiply(z)).add(this.Bh.multiply(y)).add(this.Jh.multiply(u));
        
        return dz;
    }
    
    @Override
    public Matrix outputEquation(double t, Matrix z, Matrix uy) {
        final Matrix y = uy.getRowVectors(this.inputNumber + 1, this.inputNumber + this.outputNumber);
       
        final Matrix xh = (this.Ch.multiply(z)).add(this.Dh.multiply(y));
        
        return xh;
    }
}
