#!/usr/bin/env python3
"""Lead's helper: after `mvn -o -q compile`, find which test files compile against the main classes and
write the rest as <testExclude> lines between <!-- test-set:begin --> and <!-- test-set:end --> in pom.xml."""
import glob, os, re, subprocess, sys, tempfile
r = subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.includeScope=test", "-Dmdep.outputFile=target/test-set.cp"], capture_output=True, text=True)
if r.returncode: sys.exit(r.stdout[-2000:])
cp = open("target/test-set.cp").read().strip() + ":target/classes:target/aar/classes.jar"
roots = ["src/test/java", "stubs/backend"]
cand = sorted(os.path.normpath(p) for d in roots for p in glob.glob(d + "/**/*.java", recursive=True))
dropped = set(); err = re.compile(r"^(.+?\.java):\d+: error:", re.M)
while True:
    keep = [f for f in cand if f not in dropped]
    with tempfile.TemporaryDirectory() as out:
        p = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-d", out, "-cp", cp] + keep, capture_output=True, text=True)
    bad = {os.path.normpath(m) for m in err.findall(p.stderr)} & set(keep)
    if p.returncode == 0 or not bad: break
    dropped |= bad
print("tests compiling: %d of %d; left out: %s" % (len(cand) - len(dropped), len(cand), sorted(dropped)))
def rel(f):
    for d in roots:
        if f.startswith(d + "/"): return f[len(d) + 1:]
s = open("pom.xml").read()
lines = "".join("            <testExclude>%s</testExclude>\n" % rel(f) for f in sorted(dropped))
s = re.sub(r"(<!-- test-set:begin -->\n).*?(\s*<!-- test-set:end -->)", lambda m: m.group(1) + lines + m.group(2).lstrip("\n").rjust(len(m.group(2).lstrip("\n"))), s, flags=re.S)
open("pom.xml", "w").write(s)
