package unnamed;

import IxreDor.Data.AbstractProgramParJson;

/**
 * JSON form of BRIRIRIX.Data.Program.ProgramPar (return type of its getAsProgramParJson).
 */
public abstract class ProgramParJson extends AbstractProgramParJson
{
}
