/*
 * Three-valued flag: true, false or undefined, where undefined means no value was ever set. The
 * and/or methods treat undefined as neutral, so it gives way to any defined operand, and each
 * operation returns a new object instead of changing this one. Ordering ranks undefined below
 * false, and false below true.
 */
package com.evverel.sts.chart.control.util;

public class TriState implements Cloneable, Comparable
{
	/**
	 * While undefined is true, state stays false, because in this class only setState clears the
	 * flag and it sets state at the same time; so equals and hashCode see a single undefined
	 * value.
	 */
	protected volatile boolean state     = false;
	protected volatile boolean undefined = true;
	
	public TriState(){}
	
	public TriState(boolean state)
	{
		setState(state);
	}
	
	public boolean getState()
	{
		return state;
	}
	
	public void setState(boolean state)
	{
		this.state = state;
		this.undefined =  false;
	}
	
	public boolean isUndefined()
	{
		return undefined;
	}
	
	/**
	 * Undefined stays undefined; only a defined value flips.
	 */
	public TriState negate()
	{
		TriState ret = null;

		if (undefined)
		{
			ret = new TriState();
		}
		else
		{
			ret = new TriState(!state);
		}
		
		return ret;
	}
	
	public boolean and(boolean expression)
	{
		boolean ret = false;
		
		// An undefined value passes the operand through: undefined and false gives false,
		// undefined and true gives true.
		if (undefined)
		{
			ret = expression;
		}
		else
		{
			ret = state && expression;
		}
		
		return ret;
	}
	
	public TriState and(TriState expression)
	{
		TriState ret = null;
		// Undefined on one side yields the other side's value; only two undefined operands stay
		// undefined.
		if (undefined && expression.undefined)
		{
			ret = new TriState();
		}
		else if (undefined && !expression.undefined)
		{
			ret = new TriState(expression.state);
		}
		else if (!undefined && expression.undefined)
		{
			ret = new TriState(state);
		}
		else
		{
			ret = new TriState(state && expression.state);
		}
		
		return ret;
	}
	
	public boolean or(boolean expression)
	{
		boolean ret = false;
		
		if (undefined)
		{
			ret = expression;
		}
		else
		{
			ret = state || expression;
		}
		
		return ret;
	}
	
	public TriState or(TriState expression)
	{
		TriState ret = null;
		// Same neutral rule as for and: undefined or true gives true.
		if (undefined && expression.undefined)
		{
			ret = new TriState();
		}
		else if (undefined && !expression.undefined)
		{
			ret = new TriState(expression.state);
		}
		else if (!undefined && expression.undefined)
		{
			ret = new TriState(state);
		}
		else
		{
			ret = new TriState(state || expression.state);
		}
		
		return ret;
	}
	
	@Override
	public Object clone()
	{
		TriState ret = new TriState();
		if (!undefined)
		{
			ret.setState(state);
		}
		return ret;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean ret = false;
		if (object instanceof TriState)
		{
			ret = undefined == ((TriState)object).undefined && state == ((TriState)object).state;
		}
		
		return ret;
	}

	/**
	 * Equal values, with the same undefined flag and state, give the same hash code.
	 */
	@Override
	public int hashCode()
	{
		// Maps the four combinations to 0..3: false 0, true 1, undefined 2.
		return (undefined ? 2 : 0) + (state ? 1 : 0);
	}

	@Override
	public int compareTo(Object object)
	{
		int ret = 0;

		if (object == null) // check if object null
		{
			throw new NullPointerException("object to compare to is null");
		}
		
		if (!(object instanceof TriState)) // check if object is of comparable type class
		{
			throw new ClassCastException("object to compare to has not comparable class type");
		}
		
		// Undefined sorts lowest, then false, then true.
		if ( undefined &&  ((TriState)object).undefined) { ret =  0;} // -> equal
		else
		if ( undefined && !((TriState)object).undefined) { ret = -1;} // -> smaller
		else
		if (!undefined &&  ((TriState)object).undefined) { ret =  1;} // -> greater
		else
		if ( state     == ((TriState)object).state)       { ret =  0;} // -> equal
		else
		if ( state     && !((TriState)object).state)      { ret =  1;} // -> greater
		else                                              { ret = -1;} // -> smaller

		return ret;
	}
	
	@Override
	public String toString()
	{
		String ret = null;
		if (undefined)
		{	
			ret = "undefined";
		}
		else if (state)
		{					
			ret = "true";
		}    
		else
		{
			ret = "false";
		}                      
		
		return ret;
	}
	
}
