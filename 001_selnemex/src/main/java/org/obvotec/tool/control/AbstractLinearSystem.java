package org.obvotec.tool.control;

/**
 * The part that all linear systems share: their time domain.
 */
public abstract class AbstractLinearSystem implements LinearSystem, Cloneable {

    private TimeDomainType timeDomainType = TimeDomainType.CONTINUOUS;

    @Override
    public void setTimeDomainType(TimeDomainType type) {
        this.timeDomainType = type;
    }

    @Override
    public boolean isContinuous() {
        return this.timeDomainType == TimeDomainType.CONTINUOUS;
    }

    @Override
    public AbstractLinearSystem clone() {
        try {
            return (AbstractLinearSystem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
